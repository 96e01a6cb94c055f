/*
 * Pay-platform base that keeps one PayResultListener and passes pay results to it. A caller
 * registers the listener with setPayResultListener, then calls pay, which here only shows loading
 * progress. When a result comes back, setListenerCallbakResult builds an SdkResult from the show
 * flag and the bundle and hands it to onPay.
 */
package com.jaeger.util.sdk.platform.payPlatform;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.jaeger.util.sdk.SdkObject;
import com.jaeger.util.sdk.SdkResult;

public class SdkPayPlatform extends SdkObject {

	public static final String RESULT_USER_ID = "user_id";
	public static final String RESULT_NICK = "nick";
	
	public static final String PAY_PLAT_TYPE = "pay_style";

	/**
	 * This is the only action code that setListenerCallbakResult delivers; the default branch
	 * drops any other value.
	 */
	public static final int CALLBACK_RESULT_PAY = 1;

	public static final String RESULT_AMOUNT = "amount";
	public static final String RESULT_PRODUCT_ID = "productId";
	public static final String RESULT_SERVER_ID = "serverId";
	public static final String RESULT_PAYLOAD = "payload";
	public static final String RESULT_PAY_INFO = "pay_info";

	public ProgressDialog dialog = null;

	public SdkPayPlatform(Context context) {
		super(context);
	}

	public interface PayResultListener {
		public void onPay(SdkResult result);
	}

	/**
	 * Holds only the latest listener, because each call to setPayResultListener replaces it.
	 */
	public PayResultListener _paySdkCRL = null;

	@Override
	public void initPlatformSdk() {

	}

	public void queryInventory() {

	}

	/**
	 * The payInfo bundle is not read here; the method only shows the loading progress.
	 */
	public void pay(Bundle payInfo) {
		showLoadingProgress();
	}

	public void setPayResultListener(PayResultListener paySdkCRL) {
		_paySdkCRL = paySdkCRL;
	}

	/**
	 * Forwards an SDK result of the given type to the registered listener.
	 */
	public void setListenerCallbakResult(int action, boolean show, Bundle reData) {
		super.setListenerCallbakResult();
		SdkResult result = getSdkResult(show, reData);
		switch (action) {
		// setPayResultListener must have run first, because a null listener throws
		// NullPointerException here.
		case CALLBACK_RESULT_PAY:
			_paySdkCRL.onPay(result);
			break;
		default:
			break;
		}
	}

}
