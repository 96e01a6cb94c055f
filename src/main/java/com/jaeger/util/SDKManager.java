/*
 * Bridges the Cocos2d-x native game layer and a sign-in and payment SDK reached through
 * SdkPlatformProxy. Calls from the game (login, logout, pay, initServer, role data) are posted to
 * the UI thread and forwarded to the proxy. SDK results come back through the login and pay
 * listeners, and sdkCallBack reposts them to the GL thread, where a type code picks the native
 * callback to invoke. setContext must run before any other call, because every thread hop uses the
 * static context it stores, and several methods dereference it without a null check. Activity
 * lifecycle events are passed straight through to the proxy.
 */
package com.jaeger.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.jaeger.sanguo.google.SanGuoGame;
import com.jaeger.util.sdk.SdkConfig;
import com.jaeger.util.sdk.SdkObject;
import com.jaeger.util.sdk.SdkPlatformProxy;
import com.jaeger.util.sdk.SdkResult;
import com.jaeger.util.sdk.platform.payPlatform.SdkPayPlatform;
import com.jaeger.util.sdk.platform.signInPlatform.SdkSignInPlatform;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager {

	/**
	 * Set only by setContext. Until then sdkCallBack, onExitGame, showToastMessage,
	 * submitUcExtendData and setUidAndName would dereference null.
	 */
	private static SanGuoGame context = null;
	/**
	 * Gates both log and showToastMessage; when false, nothing is logged or toasted.
	 */
	public static boolean isDebugState = true;
	public static boolean isInitSdk = false;
	/**
	 * Chooses the init path: true lets setContext start the SDK at once through initSdkInOnCreate,
	 * and false leaves it to an explicit initSdk call. The two entry points test this flag in
	 * opposite ways, so for a given value only one of them starts the SDK.
	 */
	public static boolean isInitInOnCreate = true;
	public static boolean isCanLogin = true;
	//退出标示
	public static boolean isExit = false;
	
	
	/**
	 * Type codes passed to sdkCallBack, which switches on them to choose the native callback; any
	 * other value is ignored there.
	 */
	public static final int LOGIN = 0;
	public static final int INIT_SERVER = 1;
	public static final int PAY = 2;
	public static final int PAY_GOOGLE = 3;
	public static final int LOGOUT = 4;
	public static final int INIT_SDK = 5;

	private static SDKManager instance;
	public Bundle savedInstanceState = null;

	/**
	 * Lazily creates the instance on the first call and returns the same one afterwards.
	 */
	public static SDKManager getInstance() {
		if (instance == null) {
			instance = new SDKManager();
		}
		return instance;
	}

	public static void initSdkInOnCreate(){
		if (isInitInOnCreate) {
			getInstance().initSdk_();
		}
	}

	public void initSdk(){
		if (!isInitInOnCreate) {
			initSdk_();
		}
	}

	/**
	 * On the UI thread, marks the SDK as initialised, sets the channel, and registers the init and
	 * pay listeners, then the login/logout listener. isInitSdk is set before the init result
	 * arrives, so it records that initialisation was started, not that it succeeded. Only a
	 * completed init result reaches the native layer as INIT_SDK; a failed one is dropped.
	 */
	public void initSdk_(){
		
		context.runOnUiThread(new Runnable() {
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void run() {
				isInitSdk = true;
				SdkConfig config = new SdkConfig();
				config.setChannel(SdkConfig.FACEBOOK);
				SdkPlatformProxy.getInstance().initWithConfig(context,savedInstanceState, config, new SdkObject.CommonResultListener() {
					@Override
					public void onComplete(SdkResult result) {
						if (result.isComplete()) {
							log("SDK初始化成功");
							sdkCallBack(INIT_SDK, null);
						}
					}
				},payResultListener);

				SdkPlatformProxy.getInstance().setLoginResultListener(new SdkSignInPlatform.LoginResultListener() {
					@Override
					public void onLogin(SdkResult result) {
						// user_id is read before the completion check, so on a failed login it
						// only appears in the failure log.
						String userId = result.getResultInfo().getString("user_id");
						if (result.isComplete()) {
						
							// A successful login passes the user id to the native loginCallback; a
							// failed one passes null, so null marks failure there.
							sdkCallBack(LOGIN, userId);
							log("登录成功 userId = " + userId);
						}else {
						
							sdkCallBack(LOGIN, null);

              
							log("登录失败"+userId);
						}
					}

					@Override
					public void onLogout(SdkResult result) {
						// Only a completed logout notifies the native layer; a failed logout is
						// just logged.
						if (result.isComplete()) {
				
							sdkCallBack(LOGOUT, null);
							log("登出成功");
						}else {
							
							log("登出失败");
						}
					}
				});
			}
		});
        
	}
	
	/**
	 * The bundle must be stored before init starts, because initSdk_ hands it to the proxy.
	 */
	public void setContext(SanGuoGame context,Bundle savedInstanceState){
		SDKManager.context = context;
		this.savedInstanceState = savedInstanceState;
		initSdkInOnCreate();
	}
	
	public void login(){
		log("登录游戏");
		if (SDKManager.context != null) {
			SDKManager.context.runOnUiThread(new Runnable() {
				public void run() {
					SdkPlatformProxy.getInstance().login();
				}
			});
		}
	}

	/**
	 * Only "Facebook" starts the SDK login; "visitor" and every other value do nothing. A null
	 * parameter would throw inside the UI-thread runnable, not in the caller.
	 */
	public void login(final String parameter){
		log("loginPlatform = " + parameter);
		if (SDKManager.context != null) {
			SDKManager.context.runOnUiThread(new Runnable() {
				public void run() {
					if (parameter.equals("Facebook")) {
						log("platform_facebook = " + parameter);
						SdkPlatformProxy.getInstance().login();
					}else if (parameter.equals("visitor")) {
						
					}
				}
			});
		}
	}
	
	public void logout(){
		log("登出游戏11111");
		if (SDKManager.context != null) {
			SDKManager.context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SdkPlatformProxy.getInstance().logout();
				}
			});
		}
	}
	
	public void changeAccount(){
		log("切换账号");
		showToastMessage("切换账号");
		if (SDKManager.context != null) {
			SDKManager.context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SdkPlatformProxy.getInstance().changeAccount();
				}
			});
		}
	}
	
	/**
	 * The server id and name are only logged. The native layer is always told that server init
	 * returned 1, through INIT_SERVER on the GL thread.
	 */
	public void initServer(final String serverId,final String serverName){
		log("serverId++++ = " + serverId );
		log("serverName+++ = " + serverName);
		if (SDKManager.context != null) {
			SDKManager.context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sdkCallBack(INIT_SERVER, 1 + "");
				}
			});
		}
	}

	public String getLasLogintUserName(){
		return "";
	}
	
	/**
	 * Shared between pay and the runnable it posts, so the runnable sees whatever the latest pay
	 * call parsed.
	 */
	String itemName_ = "";
	String itemId_ = "";
	int amount_ = 0;
	int count_ = 0;
	String orderId_ = "";
	String googleItemId_ = "";
	int payPlatform_ = 0;
	
	/**
	 * Parsing stops at the first missing or mistyped key, and then no payment is sent.
	 */
	public void pay(String  payConfig){
		Log.d("", "payConfig = " + payConfig);
		try {
			// Expected keys: itemName, itemId, orderID and googleItemId as strings, and
			// itemAmount, itemCount and payPlatType as ints.
			JSONObject jsonObj = new JSONObject(payConfig);
			itemName_ = jsonObj.getString("itemName");
			itemId_ = jsonObj.getString("itemId");
			amount_ = jsonObj.getInt("itemAmount");
			count_ = jsonObj.getInt("itemCount");
			orderId_ = jsonObj.getString("orderID");
			googleItemId_ = jsonObj.getString("googleItemId");
			payPlatform_ = jsonObj.getInt("payPlatType");
			Log.d("", "itemName_ = " + itemName_ + " itemId_ =" + itemId_ + " amount_" + amount_ 
							+ " count_" + count_ + " orderId_" + orderId_);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		if (SDKManager.context != null) {
			SDKManager.context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					log("itemName_ = " + itemName_ + "itemId_ = " + itemId_ + "amount_ = " + amount_ 
							+ "count_ = " + "orderId = " + orderId_ + "payPlatform = " + payPlatform_);
					Bundle item = new Bundle();
					// The Google platform sends googleItemId as productId, with itemId as payload.
					// The other platform sends the amount, plus the role name, zone id and role id
					// saved by submitUcExtendData, with orderID as payload. So role data must be
					// submitted before such a payment, or those fields go out as empty strings.
					// Any other payPlatType sends only pay_style.
					switch (payPlatform_) {
					case SdkPlatformProxy.PAY_PLAT_GOOGLE://谷歌Google
						item.putString("productId",googleItemId_);
						item.putString("payload",itemId_);
						break;
					case SdkPlatformProxy.PAY_PLAT_GUMP:
						item.putInt("amount", amount_);
						item.putString("nick", roleName);
						item.putString("serverId", zoneId);
						item.putString("user_id", roleId);
						item.putString("payload",orderId_);
						break;
					}
					item.putInt("pay_style", payPlatform_);
					SdkPlatformProxy.getInstance().pay(item);
				}
			});
		}

	}
	
	/**
	 * Role data saved by submitUcExtendData. pay reads roleName, zoneId and roleId for the
	 * non-Google platform, and they are empty strings until submitUcExtendData runs.
	 */
	String roleId = "";
	String roleName = "";
	String roleLevel = "";
	String zoneId = "";
	String zoneName = "";
	String isNewRole = "";
	
	/**
	 * Saves the role fields for later payments, builds a key/value map of them, then calls
	 * queryInventory on the proxy on the UI thread.
	 */
	public void submitUcExtendData(String roleId_,String roleName_,String roleLevel_,String zoneId_,String zoneName_,String isNewRole_){
		log("roleId = " + roleId_ 
				+" roleName = " + roleName_ 
				+" roleLevel = " + roleLevel_
				+" zoneId = " + zoneId_
				+" zoneName_ = " + zoneName_
				+" isNewRole_ =" + isNewRole_);

    	HashMap<String, String> extendData_;
    	extendData_ = new HashMap<String, String>();
       
    	roleId = roleId_;
		roleName = roleName_;
		roleLevel = roleLevel_;
		zoneId = zoneId_;
		zoneName = zoneName_;
    	isNewRole = isNewRole_;
    	
        extendData_.put("roleId", roleId);
        extendData_.put("roleName", roleName);        
        extendData_.put("roleLevel", roleLevel);
        extendData_.put("zoneId", zoneId);
        extendData_.put("zoneName", zoneName);
        extendData_.put("isNewRole", isNewRole);
        context.runOnUiThread(new Runnable() {
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void run() {
				SdkPlatformProxy.getInstance().queryInventory();
			}
		});
		
	}
	
	public void setUidAndName(String uid_,String sdkUserName_){
		log("uid_ = " + uid_ + "sdkUserName_ = " + sdkUserName_);
		context.runOnUiThread(new Runnable() {
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void run() {
				
			}
		});
        
	}
	
	/**
	 * Shows the Cocos2dx exit dialog on the UI thread; nothing here finishes the activity.
	 */
	public static void onExitGame(){
		context.runOnUiThread(new Runnable() {
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void run() {
				Cocos2dxGLSurfaceView.dialog.show();
			}
		});
	}
	
	public static void onExit(){
		SDKManager.onDestroy();
	}
	
	public static void onDestroy(){
		SdkPlatformProxy.getInstance().onDestroy();
	}
	
	public static void onPause(){
		SdkPlatformProxy.getInstance().onPause();
	}
	
	public static void onStop(){
		SdkPlatformProxy.getInstance().onStop();
	}
	
	public static void onResume(){
		SdkPlatformProxy.getInstance().onResume();
	} 
	
	public static void onRestart(){
		SdkPlatformProxy.getInstance().onRestart();
	}
	
	public static void onStart(){
		SdkPlatformProxy.getInstance().onStart();
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		SdkPlatformProxy.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	public static void onBackPressed(){
		SdkPlatformProxy.getInstance().onBackPressed();
	}
	
	/**
	 * Native entry points, called here only from sdkCallBack on the GL thread.
	 */
	public static native void initSDKSuccess();
	
	public static native void loginCallback(String userId);
	
	public static native void onServerInit(int msg);
	
	public static native void onPay(int msg);
	
	public static native void onPayWithConfigStr(String payConfig);
	
	public static native void onLogout();
	
	/**
	 * Toasts appear only in debug state and use the static context, so setContext must have run.
	 */
	public static void showToastMessage(String content) {
		if (isDebugState) {
			Toast.makeText(context, content, Toast.LENGTH_LONG).show();
		}
	}
	
	public static void log(String content){
		if (isDebugState) {
			Log.d("google play", content);
		}
	}
	
	/**
	 * Reposts an SDK result to the GL thread so the native callbacks run on the game's render
	 * thread. For INIT_SERVER and PAY the result must be a decimal string: for example, "1"
	 * becomes onServerInit(1). Null or non-numeric text there throws NumberFormatException on the
	 * GL thread. LOGIN and PAY_GOOGLE pass the string through, and LOGOUT and INIT_SDK ignore it.
	 */
	public static void sdkCallBack(final int type,final String result){
		context.runOnGLThread(new Runnable() {
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void run() {
				log("type = " + type + "result = " + result);
				switch (type) {
				case LOGIN:
					loginCallback(result);
					break;
				case INIT_SERVER:
					onServerInit(Integer.parseInt(result));
					break;
				case PAY:
					onPay(Integer.parseInt(result));
					break;
				case PAY_GOOGLE://google支付
					onPayWithConfigStr(result);
					break;
				case LOGOUT:
					onLogout();
					break;
				case INIT_SDK://初始化成功
					initSDKSuccess();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Routes a payment result by the pay_style the SDK reports. A completed Google purchase sends
	 * pay_info as a string through PAY_GOOGLE, and a completed purchase on the other platform
	 * sends PAY with "1". Any failure sends PAY with "0" whatever the platform. A completed result
	 * with another pay_style is dropped.
	 */
	public SdkPayPlatform.PayResultListener payResultListener = new SdkPayPlatform.PayResultListener() {
			//支付结果返回回调
			@Override
			public void onPay(SdkResult result) {
				if (result.isComplete()) {
					String productId = result.getResultInfo().getString("pay_info");
					int iStyle = result.getResultInfo().getInt("pay_style");
					switch (iStyle) {
					case SdkPlatformProxy.PAY_PLAT_GOOGLE:
						SDKManager.log("SDKManager.谷歌支付成功");
						sdkCallBack(PAY_GOOGLE, productId);
						break;
					case SdkPlatformProxy.PAY_PLAT_GUMP:
						SDKManager.log("SDKManager.金流支付成功");
						sdkCallBack(PAY, 1 + "");
					default:
						break;
					}
				} else {
					SDKManager.log("SDKManager.支付失败");
					sdkCallBack(PAY, 0 + "");
				}
			}
	};
}
