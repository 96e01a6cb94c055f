/*
 * Carries a completion flag, false by default, and an optional Bundle of details; setIsComplete
 * returns the value it was given.
 */
package com.jaeger.util.sdk;

import android.os.Bundle;

public class SdkResult {

	private boolean _isComplete = false;

	public boolean setIsComplete(boolean isComplete) {
		_isComplete = isComplete;
		return isComplete;
	}

	public boolean isComplete() {
		return _isComplete;
	}
	
	private Bundle _resultInfo = null;
	
	public void setResultInfo(Bundle resultInfo)
	{
		_resultInfo = resultInfo;
	}
	
	public Bundle getResultInfo()
	{
		return _resultInfo;
	}

}
