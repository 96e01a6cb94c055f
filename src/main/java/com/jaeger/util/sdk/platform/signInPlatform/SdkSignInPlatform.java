/*
 * Sign-in platform base that keeps an init listener and a login listener and routes SDK results to
 * them by action code. login, logout and changeAccount only show loading progress here. Results
 * come back through setListenerCallbakResult: code 1 goes to the init listener's onComplete, and
 * codes 2 and 3 go to onLogin and onLogout on the same login listener.
 */
package com.jaeger.util.sdk.platform.signInPlatform;

import android.content.Context;
import android.os.Bundle;

import com.jaeger.util.sdk.SdkObject;
import com.jaeger.util.sdk.SdkResult;

public class SdkSignInPlatform extends SdkObject {
	public static final String RESULT_USER_ID = "user_id";

	/**
	 * setListenerCallbakResult reads these codes; a value outside 1 to 3 matches no case and is
	 * ignored.
	 */
	public static final int CALLBACK_RESULT_INIT_SDK = 1;
	public static final int CALLBACK_RESULT_LOGIN = 2;
	public static final int CALLBACK_RESULT_LOGOUT = 3;

	public CommonResultListener _initSdkCRL = null;

	/**
	 * This one listener receives both login and logout results.
	 */
	public LoginResultListener _loginSdkCRL = null;

	public interface LoginResultListener {
		public void onLogin(SdkResult requestResult);

		public void onLogout(SdkResult requestResult);
	}

	public SdkSignInPlatform(Context context) {
		super(context);
	}

	@Override
	public void initPlatformSdk() {

	}

	public void login() {
		showLoadingProgress();
	}

	public void logout() {
		showLoadingProgress();
	}

	public void changeAccount() {
		showLoadingProgress();
	}

	public void setInitResultListener(CommonResultListener initSdkCRL) {
		_initSdkCRL = initSdkCRL;
	}

	public void setLoginResultListener(LoginResultListener loginSdkCRL) {
		_loginSdkCRL = loginSdkCRL;
	}

	/**
	 * Forwards an SDK result of the given type to the matching listener.
	 */
	public void setListenerCallbakResult(int action, boolean show, Bundle reData) {
		super.setListenerCallbakResult();
		SdkResult result = getSdkResult(show, reData);
		// Each case needs its listener set first: setInitResultListener for init, and
		// setLoginResultListener for login and logout.
		switch (action) {
		case CALLBACK_RESULT_INIT_SDK:
			_initSdkCRL.onComplete(result);
			break;
		case CALLBACK_RESULT_LOGIN:
			_loginSdkCRL.onLogin(result);
			break;
		case CALLBACK_RESULT_LOGOUT:
			_loginSdkCRL.onLogout(result);
			break;
		}
	}
}
