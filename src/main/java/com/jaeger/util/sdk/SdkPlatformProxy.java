/*
 * Lazily created single instance whose methods take SDK config, listeners and pay data, plus int
 * ids for pay and ad platforms. Every method body here is empty, so each call returns at once with
 * no effect, and no listener or config passed in is kept.
 */
package com.jaeger.util.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jaeger.util.sdk.platform.payPlatform.SdkPayPlatform;
import com.jaeger.util.sdk.platform.signInPlatform.SdkSignInPlatform;

public class SdkPlatformProxy
{

	/**
	 * The two pay ids are 0 and 1, and the ad id also uses 0, so the numbers alone don't tell the
	 * kinds apart.
	 */
	public final static  int  PAY_PLAT_GOOGLE  =  0 ;
	public final static  int  PAY_PLAT_GUMP  =  1 ;

	public final static  int  AD_PLAT_CHARTBOOST  =  0 ;

	private static SdkPlatformProxy instance = null;

	public static SdkPlatformProxy getInstance(){
		if(instance == null){
			instance = new SdkPlatformProxy();
		}

		return instance;
	}



	private  SdkConfig _sdkConfig = null;



	public void initWithConfig(Context context, Bundle savedInstanceState,SdkConfig sdkConfig, SdkObject.CommonResultListener initSdkCRL, SdkPayPlatform.PayResultListener paySdkCRL)
	{
	}

	public void  setLoginResultListener(SdkSignInPlatform.LoginResultListener loginSdkCRL)
	{

	}

	public void  login()
	{

	}

	public void  logout()
	{

	}
	public void  changeAccount()
	{

	}
	public void  pay(Bundle payInfo)
	{

	}
	public void queryInventory()
	{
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


	public void initPlatformSdk()
	{

	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onBackPressed()
	{

	}

}
