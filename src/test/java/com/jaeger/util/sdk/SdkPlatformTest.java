/*
 * Robolectric tests for the SDK platform wrappers. Each test registers listeners that append "name
 * isComplete" to the calls list and keep the latest result. It then starts an action that should
 * show a progress dialog and feeds outcomes through setListenerCallbakResult. The tests check that
 * the dialog closes, that the listener receives the same Bundle, and that codes a platform does
 * not handle reach no listener.
 */
package com.jaeger.util.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.jaeger.sanguo.google.SanGuoGame;
import com.jaeger.util.sdk.platform.payPlatform.SdkPayPlatform;
import com.jaeger.util.sdk.platform.signInPlatform.SdkSignInPlatform;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkPlatformTest {
	private SanGuoGame game;
	/**
	 * JUnit makes a new test instance for each test, so this list starts empty every time; its
	 * toString() order is what the final assertEquals compares.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final Bundle info = new Bundle();
	private SdkResult last;

	@Before
	public void startGame() {
		// setup() takes the activity through create, start and resume, so the platforms get a live
		// Activity to show their dialogs on.
		game = Robolectric.buildActivity(SanGuoGame.class).setup().get();
	}

	/**
	 * last is kept so the test can check that the listener received the very Bundle passed in, not
	 * a copy.
	 */
	private void called(String name, SdkResult result) {
		calls.add(name + " " + result.isComplete());
		last = result;
	}

	@Test
	public void signInPlatformForwardsEachActionToItsListener() {
		SdkSignInPlatform platform = new SdkSignInPlatform(game);
		platform.setInitResultListener(new SdkObject.CommonResultListener() {
			public void onComplete(SdkResult result) {
				called("init", result);
			}
		});
		platform.setLoginResultListener(new SdkSignInPlatform.LoginResultListener() {
			public void onLogin(SdkResult result) {
				called("login", result);
			}

			public void onLogout(SdkResult result) {
				called("logout", result);
			}
		});
		platform.login();
		// Kept in a local because the platform is expected to null its dialog field once the login
		// result arrives.
		ProgressDialog progress = platform.dialog;
		assertTrue(progress.isShowing());
		platform.setListenerCallbakResult(SdkSignInPlatform.CALLBACK_RESULT_LOGIN, true, info);
		assertFalse(progress.isShowing());
		assertNull(platform.dialog);
		assertSame(info, last.getResultInfo());
		platform.setListenerCallbakResult(SdkSignInPlatform.CALLBACK_RESULT_INIT_SDK, true, info);
		platform.setListenerCallbakResult(SdkSignInPlatform.CALLBACK_RESULT_LOGOUT, false, info);
		// Code 9 is expected to reach no listener: the list below has only the three entries added
		// before it.
		platform.setListenerCallbakResult(9, true, info);
		assertEquals("[login true, init true, logout false]", calls.toString());
	}

	@Test
	public void payPlatformForwardsPayResultsAndDropsOtherActions() {
		SdkPayPlatform platform = new SdkPayPlatform(game);
		platform.setPayResultListener(new SdkPayPlatform.PayResultListener() {
			public void onPay(SdkResult result) {
				called("pay", result);
			}
		});
		platform.pay(info);
		// Read through SdkObject, the type that holds the dialog field, as the last test also
		// shows.
		ProgressDialog progress = ((SdkObject) platform).dialog;
		assertTrue(progress.isShowing());
		platform.setListenerCallbakResult(SdkPayPlatform.CALLBACK_RESULT_PAY, false, info);
		assertFalse(progress.isShowing());
		assertSame(info, last.getResultInfo());
		// Code 2 is expected to be dropped, since the pay platform forwards only pay results.
		platform.setListenerCallbakResult(2, true, info);
		assertEquals("[pay false]", calls.toString());
	}

	@Test
	public void loadingProgressShowsNothingWhileTurnedOff() {
		SdkObject sdk = new SdkObject(game);
		sdk.isShowProgress(false);
		// With progress turned off, no dialog may be created at all, so the field stays null
		// rather than holding a hidden dialog.
		sdk.showLoadingProgress();
		assertNull(sdk.dialog);
	}
}
