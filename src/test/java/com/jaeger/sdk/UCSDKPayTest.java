/*
 * Checks that a payment requested before the UC SDK is set up first initialises it and signs in,
 * sending the session id to Lua. A second request then reaches the payment step.
 */
package com.jaeger.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;

import com.jaeger.Logs;
import com.jaeger.sanguo.google.SanGuoGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** In a JVM of its own, so that the SDK starts uninitialised. */
@RunWith(RobolectricTestRunner.class)
public class UCSDKPayTest {

	@Test
	public void payBeforeInitInitialisesAndSignsInThenPaymentIsUnpaid() {
		SanGuoGame game = Robolectric.buildActivity(SanGuoGame.class).setup().get();
		UCSDK.pay(6, "http://127.0.0.1/notify", "zone 1");
		String sid = UCGameSdk.defaultSdk().getSid();
		// The login confirmation is the first bridge call of this run, so it is read at index 0.
		assertEquals("callLuaGlobalFunctionWithString sendLoginConfirmation " + sid,
				Logs.of("Cocos2dxLuaJavaBridge").get(0));
		assertFalse(Logs.of("UCGameSdkStatusCode.").contains("PAY_USER_EXIT"));

		UCSDK.pay(6, "http://127.0.0.1/notify", "zone 1");
		// Only the second call reaches payment. Its user-exit status is logged but does not finish
		// the activity.
		assertTrue(Logs.of("UCGameSdkStatusCode.").contains("PAY_USER_EXIT"));
		assertFalse(game.isFinishing());
	}
}
