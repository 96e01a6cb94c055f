/*
 * Stand-in for the game's native library (the C++ side of PushManager's JNI method), which has no
 * build for the JVM: a Robolectric shadow that logs the call under the tag "native". Listed in
 * src/test/resources/robolectric.properties.
 */
package com.jaeger.util;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PushManager.class)
public class ShadowPushManager {

	@Implementation
	protected void onDestroyAppCallback() {
		Log.d(ShadowSDKManager.TAG, "onDestroyAppCallback");
	}
}
