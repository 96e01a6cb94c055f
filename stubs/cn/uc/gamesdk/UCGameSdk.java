/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service that no registry
 * serves. Sign-in succeeds at once with a new session id; the exit dialog is a plain dialog;
 * billing bills nothing and answers unpaid (-500).
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.exception.UCMissActivityException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCLogLevel;

import java.util.UUID;

import org.json.JSONObject;

/**
 * The instance returned by defaultSdk keeps two pieces of state: initSdk sets a flag that login
 * and pay check first, answering NO_INIT (-10) when it is unset, and login stores a random UUID
 * session id that getSid returns and logout clears; logout reports NO_INIT, NO_LOGIN or SUCCESS
 * only to a listener registered through setLogoutNotifyListener.
 */
public class UCGameSdk {
	public static final String TAG = "UCGameSdk";
	public static final int SUCCESS = 0;
	public static final int NO_INIT = -10;
	public static final int NO_LOGIN = -11;
	public static final int PAY_USER_EXIT = -500;
	public static final int SDK_EXIT = -702;
	public static final int SDK_EXIT_CONTINUE = -703;

	private static UCGameSdk sdk;
	private boolean inited = false;
	private String sid = null;
	private UCCallbackListener<String> logoutListener;

	public static UCGameSdk defaultSdk() {
		if (sdk == null)
			sdk = new UCGameSdk();
		return sdk;
	}

	public void initSdk(Activity activity, UCLogLevel logLevel, boolean debug, GameParamInfo gpi,
			UCCallbackListener<String> listener) throws UCMissActivityException, UCCallbackListenerNullException {
		if (activity == null)
			throw new UCMissActivityException();
		if (listener == null)
			throw new UCCallbackListenerNullException();
		inited = true;
		listener.callback(SUCCESS, "init success");
	}

	public void createFloatButton(Activity activity) {
		Log.d(TAG, "createFloatButton");
	}

	public void showFloatButton(Activity activity, double x, double y) {
		Log.d(TAG, "showFloatButton " + x + "," + y);
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null)
			throw new UCCallbackListenerNullException();
		logoutListener = listener;
	}

	public void login(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null)
			throw new UCCallbackListenerNullException();
		if (!inited) {
			listener.callback(NO_INIT, "not initialised");
			return;
		}
		sid = UUID.randomUUID().toString();
		listener.callback(SUCCESS, "login success");
	}

	public String getSid() {
		return sid;
	}

	public void logout() {
		int code = SUCCESS;
		if (!inited)
			code = NO_INIT;
		else if (sid == null)
			code = NO_LOGIN;
		sid = null;
		if (logoutListener != null)
			logoutListener.callback(code, "logout");
	}

	public void exitSDK(Activity activity, final UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCMissActivityException {
		if (activity == null)
			throw new UCMissActivityException();
		if (listener == null)
			throw new UCCallbackListenerNullException();
		new AlertDialog.Builder(activity).setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(SDK_EXIT, "exit");
					}
				})
				.setNegativeButton("Continue", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(SDK_EXIT_CONTINUE, "continue");
					}
				}).show();
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.d(TAG, "submitExtendData " + type + " " + data);
	}

	public void pay(PaymentInfo info, UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException {
		if (listener == null)
			throw new UCCallbackListenerNullException();
		listener.callback(inited ? PAY_USER_EXIT : NO_INIT, null);
	}
}
