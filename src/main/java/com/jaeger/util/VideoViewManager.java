/*
 * Plays a video packaged as a raw resource over the game window with a skip button, then hands a
 * stored callback id back to the game. setContext must run first to build the view and button and
 * to register this object as the completion and error listener. playVideo sizes and adds both
 * views on the UI thread. Completion or the skip button leads to onVideoFinish, which removes the
 * views and queues the callback on the GL thread. All fields are static, so every instance shares
 * them.
 */
package com.jaeger.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.qtfun.game.wdtx.yj.uc.R;
import cn.sharedream.game.MyVideoView;

import com.jaeger.sanguo.google.SanGuoGame;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class VideoViewManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener{
	
	private static final String TAG = "VideoView";
	private static SanGuoGame context;
	private static MyVideoView videoView;
	private static Button button;
	/**
	 * Set by playVideo and cleared by onVideoFinish; pause and resume act only while it is true.
	 */
	private  static boolean playing = false;
	/**
	 * Milliseconds saved by pause and sought to by resume.
	 */
	private  static  int position = 0;
	private  static  VideoViewManager instance = null;
	private static int luaOnFinishCallback  ;
	
	public static boolean isPlaying(){
		return playing;
	}
	
	public static VideoViewManager getInstance(){
		if(instance == null){
			instance = new VideoViewManager();
		}
		return instance;
	}
	
	
	/**
	 * Each call builds a new view and button, replacing the ones the static fields held before.
	 */
	public void setContext(SanGuoGame activity){
		
		context = activity;
		videoView = new MyVideoView(context);
		button = new Button(context);
		button.setBackgroundResource(R.drawable.v2_button_skip);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onVideoFinish();
			}
		});
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
	}

	@Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i("VideoView", "onError play error:" +what+","+extra);
        return false;
    }
	
	public void setLuaOnFinishCallback(int value){
		luaOnFinishCallback = value;
	}
	@Override
    public void onCompletion(MediaPlayer mp) {
        onVideoFinish();
    }
	
	public void pause(){
		if(playing){
			Log.i(TAG, "VideoViewManager pause runOnUiThread22222");
			videoView.pause();
			position = videoView.getCurrentPosition();
		}
	}
	
	public void resume(){
		if(playing){
			videoView.setVisibility(View.VISIBLE);
			videoView.resume();
			videoView.requestFocus();
			videoView.start();
			videoView.seekTo(position);
			videoView.setZOrderMediaOverlay(true);
		}
	}
	
	public void playVideo(final String name, final int luaCallback) {
		// Without setContext this does nothing, and the callback id is not stored.
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				public void run() {
					position = 0;
					playing = true;
					setLuaOnFinishCallback(luaCallback);
					Log.i(TAG, name);
					// the video is packaged as a raw app resource, addressed by its name
					Uri mUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + name);
					videoView.setVideoURI(mUri);
					int wWidth = Util.sw;
					int wHeight = Util.sh;
					int vWidth = 960;
					int vHeight = 640;
					Log.i("cocos2d-x-android", " wWidth " + wWidth + " wHeight " + wHeight);
					Log.i("cocos2d-x-android", " vWidth " + vWidth + " vHeight " + vHeight);
					// The 960x640 frame is scaled by the larger of the two ratios, so it fits
					// inside wWidth x wHeight and keeps its 3:2 shape. For 1280 and 720 the ratio
					// is 640/720, which gives about 1080x720, centred.
					float wRatio = (float)vWidth / wWidth;
					float hRatio = (float)vHeight / wHeight;
					float ratio = Math.max(wRatio, hRatio);
					vWidth = (int) Math.ceil(vWidth / ratio);
					vHeight = (int) Math.ceil(vHeight / ratio);
					FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(vWidth, vHeight);
					fl.gravity = Gravity.CENTER;
					videoView.setLayoutParams(fl);
					ViewGroup group = (ViewGroup) context.getWindow().getDecorView();
					group.addView(videoView);
					int pWidth = 92;
					int pHeight = 47;
					Log.i("cocos2d-x-android", " vWidth " + vWidth + " vHeight " + vHeight);
					 // The 92x47 button is scaled by the same ratio; with 640/720 it becomes
					 // 104x53, placed at the top left.
					 pWidth = (int) Math.ceil(pWidth / ratio);
					 pHeight = (int) Math.ceil(pHeight / ratio);
					FrameLayout.LayoutParams pfl = new FrameLayout.LayoutParams(pWidth, pHeight);
					Log.i("cocos2d-x-android", " pWidth " + pWidth + " pHeight " + pHeight);
					pfl.gravity = Gravity.TOP | Gravity.LEFT;
					button.setLayoutParams(pfl);
					group.addView(button);
					button.setVisibility(View.INVISIBLE);
					// This Handler is created on the UI thread, so the button, added invisible,
					// turns visible there 2000 ms later.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							button.setVisibility(View.VISIBLE);
							button.requestLayout();
							Log.i("cocos2d-x-android", "jak;jsdf;ljasl;djfl;asjdfjlsdjfl;");
						}
					}, 2000);
					videoView.requestFocus();
					videoView.start();
					// position was just reset to 0, so playback starts at the beginning.
					videoView.seekTo(position);
					videoView.setZOrderMediaOverlay(true);
				}
			});
		}

	}
	
	
	public void onVideoFinish(){
		Log.i(TAG, "onVideoFinish");
		 try { 
			 playing = false;
			 context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try { 
						ViewGroup group = (ViewGroup) context.getWindow().getDecorView();
				        group.removeView(videoView);
				        group.removeView(button);
						}catch (Exception e){
							Log.i(TAG, "removeViDeoView error");
           	 			e.printStackTrace();
						}
						
					}
			});
			 
			// The callback runs on the GL thread while view removal runs on the UI thread, so the
			// order in which they finish is not fixed here.
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				 @Override
				public void run() {
		    		try { 
		    			videoView.doLuaFinishCallback(luaOnFinishCallback);
		           }catch (Exception e){
		    			Log.i(TAG, "removeViDeoView error");
		   	 			e.printStackTrace();
		           }
				 } }
		    );
					
					
          }catch (Exception e) {
        	  e.printStackTrace();
		  }
        
	}
	
	
}
