/*
 * Starts the game activity under Robolectric and checks the wiring it sets up: Util and the
 * Cocos2d-x context both point at the activity, and the exit dialog is installed. It also checks
 * that the dialog's two buttons lead to different outcomes. Back goes to a registered Lua handler,
 * or finishes the activity when -1 is registered. The main looper is idled after each step that
 * posts work.
 */
package com.jaeger.sanguo.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.jaeger.Logs;
import com.jaeger.util.SDKManager;
import com.jaeger.util.Util;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SanGuoGameTest {

	@Test
	public void startJoinsTheManagersAndHandsOnTheLifecycle() {
		ActivityController<SanGuoGame> controller = Robolectric.buildActivity(SanGuoGame.class).setup();
		SanGuoGame game = controller.get();
		// Util.setContextAndInstance in onCreate is what makes both of these refer to the same
		// activity.
		assertSame(game, Util.instance);
		assertSame(game, Cocos2dxActivity.getContext());
		assertTrue(Cocos2dxGLSurfaceView.dialog instanceof AlertDialog);
		// Runs the rest of the lifecycle, including a second pause, to show that the forwarded
		// hooks get through to destroy.
		controller.pause().resume().pause().stop().destroy();
		assertTrue(game.isDestroyed());
	}

	@Test
	public void exitDialogCancelKeepsPlayingAndOkTellsNativeCode() {
		Robolectric.buildActivity(SanGuoGame.class).setup();
		SDKManager.onExitGame();
		// The dialog is shown from posted work, so the main looper runs before the test checks it.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) Cocos2dxGLSurfaceView.dialog;
		assertTrue(dialog.isShowing());
		assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());

		// The positive button leaves isExit false and sends no onDestroyAppCallback, so the game
		// carries on.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(SDKManager.isExit);
		assertFalse(Logs.of("native").contains("onDestroyAppCallback"));

		SDKManager.onExitGame();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button is the one that sets isExit and logs onDestroyAppCallback to native
		// code.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SDKManager.isExit);
		assertTrue(Logs.of("native").contains("onDestroyAppCallback"));
	}

	@Test
	public void backKeyGoesToTheLuaHandlerOrEndsTheGame() {
		SanGuoGame game = Robolectric.buildActivity(SanGuoGame.class).setup().get();
		Util.setKeyDownCallback(7);
		// Registering a second id releases the first, as the log of id 7 shows, so only one
		// handler is held at a time.
		Util.setKeyDownCallback(8);
		assertTrue(Logs.of("Cocos2dxLuaJavaBridge").contains("releaseLuaFunction 7"));
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		// Back calls handler 8 with the string "4" on the Lua side instead of finishing the
		// activity.
		assertTrue(Logs.of("Cocos2dxLuaJavaBridge").contains("callLuaFunctionWithString 8 4"));
		assertFalse(game.isFinishing());

		// With -1 registered, Back finishes the activity instead of calling Lua.
		Util.setKeyDownCallback(-1);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
	}
}
