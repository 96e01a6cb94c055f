/*
 * Holds the chosen channel, GOOGLE by default, and a Bundle of config values; a plain holder with
 * no checks on the channel number.
 */
package com.jaeger.util.sdk;

import android.os.Bundle;

public class SdkConfig 
{

	public static final int GOOGLE = 1;
	public static final int FACEBOOK = 2;

	private int _channel = GOOGLE;
	public void setChannel(int channel)
	{
		_channel = channel;
	}
	public int getChannel()
	{
		return _channel;
	}


	private Bundle _configInfo = null;
	public void setConfigInfo(Bundle resultInfo)
	{
		_configInfo = resultInfo;
	}

	public Bundle getConfigInfo()
	{
		return _configInfo;
	}
}
