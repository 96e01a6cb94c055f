/*
 * Checks SDKManager's bridge to native code. Setting up a server always reports server 1. A pay
 * request is read as one JSON config and sent only when every key is present. Payment results are
 * queued for later delivery, with a message that depends on completion and pay style.
 */
package com.jaeger.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.jaeger.Logs;
import com.jaeger.sanguo.google.SanGuoGame;
import com.jaeger.util.sdk.SdkResult;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {

	@Before
	public void startGame() {
		Robolectric.buildActivity(SanGuoGame.class).setup();
	}

	@Test
	public void initServerReportsServerOne() {
		SDKManager.getInstance().initServer("9", "server 9");
		shadowOf(Looper.getMainLooper()).idle();
		// The "9" passed in is not what is reported; native code hears server 1.
		assertEquals(Arrays.asList("onServerInit 1"), Logs.of("native"));
	}

	@Test
	public void payReadsTheWholeConfigAndSendsNoPaymentWhenAKeyIsMissing() {
		SDKManager sdk = SDKManager.getInstance();
		// A config with all seven keys stores the order id and the pay platform on the manager.
		sdk.pay("{\"itemName\":\"gold\",\"itemId\":\"g1\",\"itemAmount\":6,\"itemCount\":60,"
				+ "\"orderID\":\"o1\",\"googleItemId\":\"com.gold\",\"payPlatType\":1}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("o1", sdk.orderId_);
		assertEquals(1, sdk.payPlatform_);

		// This config lacks itemCount, orderID, googleItemId and payPlatType, so no purchase log
		// line is added.
		sdk.pay("{\"itemName\":\"gems\",\"itemId\":\"g2\",\"itemAmount\":30}");
		shadowOf(Looper.getMainLooper()).idle();
		int paid = 0;
		for (String msg : Logs.of("google play"))
			if (msg.startsWith("itemName_ = "))
				paid++;
		// Exactly one purchase line is expected, from the first call.
		assertEquals(1, paid);
	}

	/**
	 * Builds a result bundle with pay_style and pay_info and hands it straight to the listener.
	 */
	private static void payResult(boolean complete, int style) {
		Bundle info = new Bundle();
		info.putInt("pay_style", style);
		info.putString("pay_info", "receipt " + style);
		SdkResult result = new SdkResult();
		result.setIsComplete(complete);
		result.setResultInfo(info);
		SDKManager.getInstance().payResultListener.onPay(result);
	}

	@Test
	public void payResultsReachNativeCodeOnTheGlThread() {
		payResult(true, 0);
		payResult(true, 1);
		payResult(false, 1);
		// Nothing reaches native code until the main looper runs, so the results are posted rather
		// than delivered at once.
		assertTrue(Logs.of("native").isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		// Complete with style 0 sends the pay_info text, complete with style 1 sends onPay 1, and
		// the incomplete result sends onPay 0.
		assertEquals(Arrays.asList("onPayWithConfigStr receipt 0", "onPay 1", "onPay 0"), Logs.of("native"));
	}
}
