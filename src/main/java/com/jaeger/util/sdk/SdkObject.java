/*
 * Base for SDK wrappers tied to the game activity: it stores the context, shows and hides a
 * loading spinner, and offers lifecycle and setup hooks that do nothing in this class.
 */
package com.jaeger.util.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jaeger.sanguo.google.SanGuoGame;

public class SdkObject {


	public  Context _context  = null;
	public  SanGuoGame _activity  = null ;

	public ProgressDialog dialog = null;

	private boolean _isShowProgress = true;
	public void isShowProgress(boolean isShowProgress)
	{
		_isShowProgress = isShowProgress;
	}
	public void showLoadingProgress()
	{
		// Reuses the dialog if one exists; dismissLoadingProgress clears it, so the next call
		// builds a new one.
		if(_isShowProgress)
		{ 
			if(dialog == null)
			{
				dialog =  new ProgressDialog(_context);
			}
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
			dialog.setCancelable(true);  
			dialog.setMessage("...");
			dialog.show();  
		}
	}
	public void dismissLoadingProgress()
	{
		// Skipped whenever the flag is false, even if a dialog was shown earlier.
		if(_isShowProgress && dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
	}

	public SdkObject(Context context)
	{
		_context = context;
		// The cast throws ClassCastException unless the context is the game activity.
		_activity = (SanGuoGame) context;

	}

	public SdkResult getSdkResult(boolean isComplete, Bundle resultInfo)
	{
		SdkResult result = new SdkResult();
		result.setIsComplete(isComplete);
		result.setResultInfo(resultInfo);
		return result;
	}

	public void onResume()
	{

	}
	public void onPause()
	{

	}
	public void onStop()
	{

	}
	public void onDestroy() 
	{

	}
	public void onRestart()
	{

	}
	public void onStart()
	{

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onBackPressed()
	{

	}


	public void initPlatformSdk()
	{

	}
	public interface CommonResultListener
	{
		void onComplete(SdkResult sdkRet);
	}
	public void setListenerCallbakResult()
	{
		// Only closes the loading spinner.
		dismissLoadingProgress();
	}

}
