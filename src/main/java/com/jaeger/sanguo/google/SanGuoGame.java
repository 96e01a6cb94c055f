/*
 * The Cocos2d-x activity attaches the app-wide helpers to itself when it is created, then forwards
 * every lifecycle, result and key event to static Util methods. In each hook the framework's super
 * call runs first and Util's call runs after it. Video playback is paused or resumed before Util's
 * own pause or resume handling.
 */
package com.jaeger.sanguo.google;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jaeger.util.Util;
import com.jaeger.util.VideoViewManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's activity. It joins the managers through Util, installs the exit dialog and hands each
 * lifecycle call on to Util.
 */
public class SanGuoGame extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Util gets this activity and the saved state first, so the dialog built on the next line
		// is made from the same activity.
		Util.setContextAndInstance(this, this, savedInstanceState);
		// The exit dialog is stored in a static field of the GL view class, so other code can
		// reach it without holding the activity.
		Cocos2dxGLSurfaceView.dialog = Util.alertDialog(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Util.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Util.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Video resumes before Util's resume hook runs. In onPause it likewise stops before Util's
		// pause hook.
		VideoViewManager.getInstance().resume();
		Util.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		VideoViewManager.getInstance().pause();
		Util.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Util.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Util.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Util.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Menu are consumed here. Util handles them, and returning true keeps the
		// superclass from acting on them; every other key takes the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			Util.onKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
