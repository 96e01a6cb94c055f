/*
 * Stand-in for the game's native library (the C++ side of SDKManager's JNI methods), which has no
 * build for the JVM: a Robolectric shadow that logs each call with its argument under the tag
 * "native". Listed in src/test/resources/robolectric.properties.
 */
package com.jaeger.util;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SDKManager.class)
public class ShadowSDKManager {
	public static final String TAG = "native";

	@Implementation
	protected static void initSDKSuccess() {
		Log.d(TAG, "initSDKSuccess");
	}

	@Implementation
	protected static void loginCallback(String userId) {
		Log.d(TAG, "loginCallback " + userId);
	}

	@Implementation
	protected static void onServerInit(int msg) {
		Log.d(TAG, "onServerInit " + msg);
	}

	@Implementation
	protected static void onPay(int msg) {
		Log.d(TAG, "onPay " + msg);
	}

	@Implementation
	protected static void onPayWithConfigStr(String payConfig) {
		Log.d(TAG, "onPayWithConfigStr " + payConfig);
	}

	@Implementation
	protected static void onLogout() {
		Log.d(TAG, "onLogout");
	}
}
