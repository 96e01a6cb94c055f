/*
 * Exercises the UC SDK wrapper against a running game activity. Signing in reports the session id
 * to a Lua global, and switching accounts produces a new id. The exit dialog finishes the game
 * only through its positive button. Role data reaches the SDK only when it parses as JSON. Results
 * are read back from the log tags that the bridge and the SDK write.
 */
package com.jaeger.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import com.jaeger.Logs;
import com.jaeger.sanguo.google.SanGuoGame;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UCSDKTest {
	private SanGuoGame game;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(SanGuoGame.class).setup().get();
	}

	/**
	 * Logs keeps entries in the order logged, so the newest bridge call is the last entry.
	 */
	private static String lastLoginConfirmation() {
		List<String> calls = Logs.of("Cocos2dxLuaJavaBridge");
		return calls.get(calls.size() - 1);
	}

	@Test
	public void initSignsInAndSendsTheSessionIdToLua() {
		UCSDK.initSDK();
		String sid = UCGameSdk.defaultSdk().getSid();
		assertEquals("callLuaGlobalFunctionWithString sendLoginConfirmation " + sid, lastLoginConfirmation());
		// Initialising also shows the floating button at 100,50.
		assertTrue(Logs.of("UCGameSdk").contains("showFloatButton 100.0,50.0"));
	}

	@Test
	public void changeLoginLogsOutAndSignsInAgain() {
		UCSDK.initSDK();
		String first = UCGameSdk.defaultSdk().getSid();
		UCSDK.changeLogin();
		String second = UCGameSdk.defaultSdk().getSid();
		// Logging out and back in must yield a different session id, and Lua receives the newer
		// one.
		assertNotEquals(first, second);
		assertEquals("callLuaGlobalFunctionWithString sendLoginConfirmation " + second, lastLoginConfirmation());
	}

	private void exitWith(int button) {
		// exitSdk shows the SDK's dialog; the chosen button is clicked, and posted work runs
		// before the test looks at the activity.
		UCSDK.exitSdk();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void exitDialogEndsTheGameOnlyOnExit() {
		// The negative button keeps the game running; only the positive button finishes it.
		exitWith(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		exitWith(DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void roleDataReachesTheSdkOnlyAsJson() {
		UCSDK.submitExtendData("loginGameRole", "not json");
		// Text that is not JSON is dropped before any SDK call, so the SDK logs nothing.
		assertTrue(Logs.of("UCGameSdk").isEmpty());
		UCSDK.submitExtendData("loginGameRole", "{\"roleId\":\"7\"}");
		assertEquals("submitExtendData loginGameRole {\"roleId\":\"7\"}", Logs.of("UCGameSdk").get(0));
	}
}
