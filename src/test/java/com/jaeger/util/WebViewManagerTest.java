/*
 * Shows an announcement page in a WebView over the game and checks its size, URL and loading
 * spinner. It also checks that Back inside the page opens the exit dialog and that removing the
 * page hides the view.
 */
package com.jaeger.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.jaeger.Logs;
import com.jaeger.sanguo.google.SanGuoGame;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewManagerTest {

	@Test
	public void announcementPageShowsOverTheGameAndIsRemoved() {
		Robolectric.buildActivity(SanGuoGame.class).setup();
		String url = "http://127.0.0.1/notice.html";
		// Width and height are passed as floats; 720.6 becomes 720 in the layout, so the fraction
		// is dropped rather than rounded.
		WebViewManager.showAnnouncementView(url, 10f, 20f, 720.6f, 400f, 480);
		shadowOf(Looper.getMainLooper()).idle();

		WebView page = WebViewManager.webView;
		assertNotNull(page.getParent());
		assertEquals(720, page.getLayoutParams().width);
		assertEquals(400, page.getLayoutParams().height);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		// For these arguments, the logged scale is 150.
		assertTrue(Logs.of("webView").contains("viewScala = 150"));

		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		// The loading spinner closes once progress reaches 100.
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		assertFalse(spinner.isShowing());

		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back inside the page opens the game's exit dialog.
		assertTrue(Cocos2dxGLSurfaceView.dialog.isShowing());

		WebViewManager.removeAnnouncementView();
		shadowOf(Looper.getMainLooper()).idle();
		// Removing the page hides it with GONE.
		assertEquals(View.GONE, page.getVisibility());
	}
}
