/*
 * Gathers device and app helpers for the Cocos2d-x activity and passes its lifecycle events on to
 * SDKManager. setContextAndInstance must be called first: it stores the context and activity
 * statically, hands the activity to the video, web view and push managers, records the screen size
 * and then initialises SDKManager. Update checks go through a static Handler: updateStart stores
 * the download URL and posts a message, and the handler creates a PacketUpdateManager once, then
 * checks for an update on Wi-Fi or shows a warning otherwise. Key presses go to a Lua function
 * registered through setKeyDownCallback, or Back closes the activity when none is set.
 */
package com.jaeger.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import cn.qtfun.game.wdtx.yj.uc.R;

import com.jaeger.sanguo.google.SanGuoGame;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Util
{
    /**
     * Set only by setContextAndInstance. getNetworkEnvironment and cancelAllLocalNotification use
     * it without a null check, while getUUID returns an empty string when it is null.
     */
    private static Context context;
    public static SanGuoGame instance;
    public static Util utilInstance;
    /**
     * Screen width and height in pixels, taken from the default display in setContextAndInstance.
     */
    public static int sw;
    public static int sh;

    private static final int UPDATE_START = 1;
    /**
     * Created by the handler with the URL current at that moment, then reused, so a later
     * updateStart with a different URL does not reach it.
     */
    public static PacketUpdateManager mUpdateManager;

    public static String apkUrl = "http://gdown.baidu.com/data/wisegame/86ad7bc264a4e5d6/baidushoujizhushou_16785204.apk";

    /**
     * Returns "wifi" when Wi-Fi is connected or connecting, then "mobile" for the same states on
     * mobile data, else an empty string. Wi-Fi is checked first, so it wins when both are up.
     */
    public static String getConnectivityType() {
        ConnectivityManager conManager = (ConnectivityManager) SanGuoGame.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (network != null) {
            NetworkInfo.State nState = network.getState();
            if (nState == NetworkInfo.State.CONNECTED || nState == NetworkInfo.State.CONNECTING)
                return "wifi";
        }

        network = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (network != null) {
            NetworkInfo.State nState = network.getState();
            if (nState == NetworkInfo.State.CONNECTED || nState == NetworkInfo.State.CONNECTING)
                return "mobile";
        }
        return "";
    }

    /**
     * Mobile country code from the current resource configuration; Android reports 0 when it is
     * undefined.
     */
    public static int getMCC(){
        Configuration configuration = SanGuoGame.getContext().getResources().getConfiguration();
        return configuration.mcc;
    }

    public static void setContextAndInstance(Context cont, SanGuoGame act, Bundle savedInstanceState)
    {
        context = cont;
        instance = act;
        //初始化视频播放
        VideoViewManager.getInstance().setContext(instance);
        WebViewManager.getInstance().setContext(instance);
        PushManager.getInstance().setContext(instance);
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        sh = dm.heightPixels;
        sw = dm.widthPixels;
        Log.i("cocos2d-x-android", " sw " + sw + " sh " + sh);

        // Called last because SDKManager may start SDK initialisation at once, posting to this
        // activity's UI thread.
        SDKManager.getInstance().setContext(instance,savedInstanceState);
    }

    public static Util getInstance()
    {
        if (utilInstance == null)
            utilInstance = new Util();
        return utilInstance;
    }

    /**
     * Builds the exit confirmation dialog. The positive button, labelled cancel, only closes it.
     * The negative button, labelled OK, sets SDKManager.isExit and runs the push manager's destroy
     * callback on the GL thread. Neither button finishes the activity.
     */
    public static Dialog alertDialog(final Context ctx)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(ctx.getString(R.string.isExit));

        builder.setPositiveButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
            }
        });

        builder.setNegativeButton(ctx.getString(R.string.OK), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                SDKManager.isExit=true;
                getInstance().onDestroyAppCallback(instance);
            }
        });

        final Dialog dia = builder.create();

        // Consumes every key: search is swallowed, Back on key-down dismisses the dialog, and
        // returning true keeps all keys from the dialog's default handling.
        DialogInterface.OnKeyListener kl = new DialogInterface.OnKeyListener()
        {
            //捕捉按键事件
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_SEARCH)
                    return true;
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_SEARCH))
                    {
                        dialog.dismiss();
                    }
                }
                return true;
            }
        };

        dia.setOnKeyListener(kl);

        return dia;
    }

    /**
     * Makes the same checks as getConnectivityType but returns a code: 2 for Wi-Fi, 1 for mobile,
     * 0 for neither. The update handler treats only 2 as Wi-Fi.
     */
    public int getNetworkEnvironment()
    {
        int rlt = 0;

        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (network != null)
        {
            NetworkInfo.State nState = network.getState();
            if (nState == NetworkInfo.State.CONNECTED || nState == NetworkInfo.State.CONNECTING)
            {
                rlt = 2;
                return rlt;
            }
        }

        network = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (network != null)
        {
            NetworkInfo.State nState = network.getState();
            if (nState == NetworkInfo.State.CONNECTED || nState == NetworkInfo.State.CONNECTING)
            {
                rlt = 1;
                return rlt;
            }
        }

        return rlt;
    }

    public void sendLocalNotification(final String content,final int time) {
        Log.d("push", "显示内容 = " + content + "时间 = " + time);

        // The Thread object serves only as a Runnable. runOnUiThread runs its run method on the UI
        // thread, and no new thread is started.
        instance.runOnUiThread(new Thread() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void run() {
                PushManager.getInstance().setReminder(content, time);
            }
        });
    }

    public void cancelAllLocalNotification(int NotificationCount) {
        Log.d("push", "NotificationCount = " + NotificationCount);
        PushManager.getInstance().cancelAllLocalNotification(context,NotificationCount);
    }



    /**
     * Builds a device id from the Android ID, the telephony device id and the SIM serial. The most
     * significant half is the Android ID hash, sign-extended to 64 bits. The least significant
     * half holds the device id hash in its high 32 bits and the serial hash in its low 32 bits.
     */
    public String getUUID() {

        Log.i("cocos2d-x-android", "----------------------------");
        if (context == null)
            return "";

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null result into the text "null", so hashCode never sees
        // null; the same holds for the serial and the Android ID.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The serial hash is masked to its 32 bits before the OR, so it never overwrites the device
        // id hash in the high half.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        String deviceId = deviceUuid.toString();
        Log.i("cocos2d-x-android", deviceId);
        return deviceId;
    }
    
    /**
     * The URL is stored before the message is sent, so the handler, running later, creates the
     * manager with it.
     */
    public void updateStart( String apkUrlStr ) {
        apkUrl = apkUrlStr;
        mHandler.sendEmptyMessage(UPDATE_START);
    }
    
    /**
     * Returns the package's versionName, or an empty string when it is null or empty or the lookup
     * throws. The null instance check only logs and does not stop the lookup.
     */
    public String getVersionAndroid() {
      String versionName = "";

      try {

          if (instance == null) {
          Log.d("cocos2dx", "instance 为空");
          }
          
          
        PackageManager pm = SanGuoGame.getContext().getPackageManager();
        PackageInfo pi = pm.getPackageInfo(SanGuoGame.getContext().getPackageName(), 0);
        versionName = pi.versionName;
          if ((versionName == null) || (versionName.length() <= 0)) {
              return "";
          }
      }catch(Exception e){
          Log.e("VersionInfo", "Exception", e);
      }
      
      Log.d("", "versionName = " + versionName);
      return versionName;
    }
    
    /**
     * Bound to the looper of the thread that first loads Util, since the no-argument Handler
     * constructor uses the current thread's looper.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case UPDATE_START:
                    if(mUpdateManager == null) {
                        mUpdateManager = new PacketUpdateManager(instance, apkUrl);
                    }
                    int isWifi = Util.getInstance().getNetworkEnvironment();
                    // Only Wi-Fi (code 2) goes straight to the update check; mobile data or no
                    // network shows the warning dialog instead.
                    if (isWifi == 2) {
                        mUpdateManager.checkUpdateInfo();
                    } else {
                        mUpdateManager.showWarnningDialog();
                    }
                   
                    break;
                default:
                    break;
            }
        };
    };
    
    
    /**
     * Runs the push manager's destroy callback on the GL thread; a null activity skips it.
     */
    public void onDestroyAppCallback(SanGuoGame context){
 		if (context!=null) {
 			context.runOnGLThread(new Runnable() {
 			@Override
 			public void run() {
 				PushManager.getInstance().onDestroyAppCallback();
 			  }
 			});
 		}
 	}
    
    /**************************************
     *-------
     *sdkManager与cocos交互
     *
     **************************************/
    public static void onDestroy() { SDKManager.onDestroy(); }
    /**
     * Each lifecycle pass-through calls the matching static SDKManager method, which in turn
     * forwards to the SDK proxy.
     */
    public static void onPause() {
        SDKManager.onPause();
    }
    public static void onStop() {
        SDKManager.onStop();
    }
    public static void onResume() {
        SDKManager.onResume();
    }
    public static void onRestart() {
        SDKManager.onRestart();
    }
    public static void onStart() {
        SDKManager.onStart();
    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKManager.onActivityResult(requestCode, resultCode, data);
    }
    public static void onBackPressed(){
        SDKManager.onBackPressed();
    }


    /**************************************
     *-------
     *返回键交互
     **************************************/
    private static int _keyDownHandle=-1;
    /**
     * Any previously registered Lua function is released before the new handle is stored, so only
     * one is held at a time. -1 means none, so passing -1 clears the handler after releasing the
     * old one.
     */
    public static void setKeyDownCallback(int _handler){

        if (_keyDownHandle!=-1) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(_keyDownHandle);
        }
        _keyDownHandle = _handler;
    }
    /**
     * 按键监听
     * @param keyCode
     * @param event
     */
    public static void onKeyDown(final int keyCode, KeyEvent event){

        // With no Lua handler, Back closes the activity and other keys are ignored. With a handler,
        // the key code is sent to Lua as a decimal string on the GL thread.
        if (_keyDownHandle == -1 && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        else if (_keyDownHandle != -1) {
            Cocos2dxActivity actobj = (Cocos2dxActivity) SanGuoGame.getContext();
            actobj.runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    // Util._keyDownHandle is read when the runnable runs, so a handler replaced in
                    // between receives the key.
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Util._keyDownHandle, String.valueOf(keyCode));
                }
            });
        }
    }

    /**
     * 退出游戏
     *
     */
    public static void finish()
    {
        // Finishes the activity that the static getContext returns.
        Activity act = (Activity)SanGuoGame.getContext();
        act.finish();
    }
    
}
