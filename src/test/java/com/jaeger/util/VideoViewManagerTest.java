/*
 * Plays the intro video through VideoViewManager on a live activity and checks both ways it can
 * end: the skip button or playback completing. Either way, the video view and the button leave the
 * window's decor view and playback stops. The Lua function passed in is then called with "finish"
 * and released. Pause and resume go through the activity controller, so they follow SanGuoGame's
 * forwarding.
 */
package com.jaeger.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.sharedream.game.MyVideoView;

import com.jaeger.Logs;
import com.jaeger.sanguo.google.SanGuoGame;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoViewManagerTest {
	private ActivityController<SanGuoGame> controller;
	private SanGuoGame game;
	private ViewGroup decor;

	@Before
	public void startGameAndPlay() {
		controller = Robolectric.buildActivity(SanGuoGame.class).setup();
		game = controller.get();
		decor = (ViewGroup) game.getWindow().getDecorView();
		// 42 is the Lua function id that the end of playback must call back.
		VideoViewManager.getInstance().playVideo("video2", 42);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first direct child of the decor view of the given class, or null; this is how
	 * the tests see whether the video and button are attached.
	 */
	private <T extends View> T child(Class<T> type) {
		for (int i = 0; i < decor.getChildCount(); i++) {
			if (type.isInstance(decor.getChildAt(i)))
				return type.cast(decor.getChildAt(i));
		}
		return null;
	}

	private void assertEndedWithLuaCallback() {
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(VideoViewManager.isPlaying());
		assertNull(child(MyVideoView.class));
		assertNull(child(Button.class));
		// Exactly these two bridge calls, in this order, as MyVideoView.doLuaFinishCallback makes
		// them.
		assertEquals(Arrays.asList("callLuaFunctionWithString 42 finish", "releaseLuaFunction 42"),
				Logs.of("Cocos2dxLuaJavaBridge"));
	}

	@Test
	public void skipButtonShowsAfterTwoSecondsAndEndsTheVideo() throws Exception {
		MyVideoView video = child(MyVideoView.class);
		assertNotNull(video);
		// The name "video2" is resolved as a raw resource of the app's package.
		assertEquals("android.resource://cn.qtfun.game.wdtx.yj.uc/raw/video2",
				shadowOf(video).getVideoURIString());
		// The raw resource must exist and must not be empty.
		assertTrue(game.getContentResolver().openInputStream(Uri.parse(shadowOf(video).getVideoURIString()))
				.available() > 0);
		assertTrue(VideoViewManager.isPlaying());
		Button skip = child(Button.class);
		// The skip button starts invisible and appears only after two seconds of main-looper time.
		assertEquals(View.INVISIBLE, skip.getVisibility());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, skip.getVisibility());
		skip.performClick();
		assertEndedWithLuaCallback();
	}

	@Test
	public void pauseAndResumeGoOnFromTheSamePointAndCompletionEndsTheVideo() {
		MyVideoView video = child(MyVideoView.class);
		// Moves to 1500 ms before the activity pauses, so there is a position to restore.
		video.seekTo(1500);
		controller.pause();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
		// Seeking to 0 while paused shows that resume restores the position saved at pause, not
		// the current one.
		video.seekTo(0);
		controller.resume();
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertEquals(1500, video.getCurrentPosition());

		// Calls the completion listener directly, as the player would at the end of playback.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEndedWithLuaCallback();
	}
}
