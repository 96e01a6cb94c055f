/*
 * Shows a web page, loaded from the given URL, as a transparent overlay on the game activity and
 * later removes it. setContext must be called before either static method, since both post their
 * work to the UI thread through the stored activity. showAnnouncementView builds a new WebView
 * each time, sized to the caller's background box and scaled against a reference width. A spinner
 * stays up until loading reaches 100 percent. removeAnnouncementView hides, detaches and destroys
 * whatever the shared webView field last held.
 */
package com.jaeger.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jaeger.sanguo.google.SanGuoGame;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class  WebViewManager {
	private static WebViewManager instance = null;
	private static SanGuoGame context;
	/**
	 * Set by each show and used by remove; a second show replaces the reference to the first view.
	 */
	static public   WebView      webView;
	
	public static WebViewManager getInstance(){
		if(instance == null){
			instance = new WebViewManager();
		}
		return instance;
	}
	
	
	public void setContext(SanGuoGame tempActivity){
		context = tempActivity;
		
	}
	
	/**
	 * Hides the view, takes it off the screen and destroys it. showAnnouncementView must have set
	 * webView first.
	 */
	public static void removeAnnouncementView(){
		// Views are touched only on the UI thread. addContentView placed the view in the
		// android.R.id.content frame, which is why removal looks there.
		context.runOnUiThread(new Runnable(){
			public void run(){
				webView.setVisibility(View.GONE);
				((ViewGroup) context.findViewById(android.R.id.content)).removeView(webView);
				// After destroy the view can no longer be used; a later show creates a new one.
				webView.destroy();
			}
		});
	}
	
	
	public static int getCurrAndroidVersion(){
		return Build.VERSION.SDK_INT;
	}
	
	
	public static void  showAnnouncementView(String file , float bgStartX , float bgStartY ,float bgWidth , float bgHeight , int ccbBgWidth)
	{
        Log.d("webView", "public static void showAnnouncementView");
        context.runOnUiThread(new Thread()
        {
            @SuppressLint("SetJavaScriptEnabled")
			public void run()
            {
                // Indeterminate spinner with an empty message; it is cancelable, so the back key
                // can close it before the page finishes.
                final ProgressDialog myDialog = ProgressDialog.show(context, null, "", true);
                myDialog.setCancelable(true);
                Log.e("webView" , "file = " + file);
                webView = new WebView(context)
                {
                    @Override
                    public boolean onKeyDown(int keyCode, KeyEvent event)
                    {
                        // Menu presses are swallowed, and back opens the shared dialog from
                        // Cocos2dxGLSurfaceView instead of leaving the page.
                        switch (keyCode)
                        {
                            case KeyEvent.KEYCODE_MENU:
                            {
                                return true;
                            }
                            case KeyEvent.KEYCODE_BACK:
                            {
                                Cocos2dxGLSurfaceView.dialog.show();
                                return true;
                            }
                            default:
                            return super.onKeyDown(keyCode, event);
                        }
                    }
                };
                WebSettings webSettings = webView.getSettings();
                DisplayMetrics metrics = new DisplayMetrics();
                context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.FAR;
                int screenDensity = metrics.densityDpi;
                Log.e("webView" , "screenDensity = " + screenDensity);
                // Low density maps to CLOSE, medium to MEDIUM and high to FAR; any other density
                // keeps the FAR set above.
                switch (screenDensity)
                {
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    Log.e("webView" , "zoomDensity DENSITY_LOW = " + zoomDensity);
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    Log.e("webView" , "zoomDensity DENSITY_MEDIUM = " + zoomDensity);
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    Log.e("webView" , "zoomDensity DENSITY_HIGH = " + zoomDensity);
                    break;
                }
                Log.e("webView" , "zoomDensity = " + zoomDensity);
                webSettings.setDefaultZoom(zoomDensity);

                webSettings.setDefaultFontSize(10);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setSupportZoom(true);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
				webSettings.setUseWideViewPort(true);
				webSettings.setLoadWithOverviewMode(true); 
                
                // bgWidth is truncated before dividing, and the result is a percentage: 800.7 over
                // a reference of 640 gives 800/640 = 1.25, so 125. A zero reference makes the
                // float division infinite, or NaN when bgWidth truncates to 0. The int cast turns
                // these into Integer.MAX_VALUE or 0.
                int viewScala = (int) (((int)bgWidth / (float)ccbBgWidth) * 100);
                webView.setInitialScale(viewScala);
                Log.e("webView" , "viewScala = " + viewScala);
                webView.setWebChromeClient(new WebChromeClient(){
                    @Override
                    public void onProgressChanged(WebView view,
                            int newProgress) {
                        super.onProgressChanged(view, newProgress);

                        // Dismissed only once loading reports 100 and the dialog is still showing,
                        // so a dialog the user already cancelled is left alone.
                        if(newProgress == 100 && myDialog !=null && myDialog.isShowing()){
                            myDialog.dismiss();
                        }
                    }
                });
                // No cache, plus a cleared cache and history, make each show fetch the page fresh.
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.clearCache(true);
                webView.clearHistory();
                webView.setVisibility(View.VISIBLE);
                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				webView.getSettings().setDefaultTextEncodingName("utf-8");  
				webView.loadUrl(file);
                // Transparent, so the game shows behind the page.
                webView.setBackgroundColor(Color.TRANSPARENT);
                
                int screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
                int screenHeight = context.getWindowManager().getDefaultDisplay().getHeight();
                // The view is bgWidth x bgHeight, both truncated, centred in the content frame.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)bgWidth, (int)bgHeight);
                params.gravity = Gravity.CENTER;
                params.setMargins(screenWidth / 2 , screenHeight / 2 , screenWidth / 2 , screenHeight / 2);
                context.addContentView(webView, params);
             }
           });
	}
}
