/*
 * Connects the Cocos2d-x game to UCGameSdk for startup, login, account switching, role data,
 * payment and exit. initSDK must run first: once the SDK reports code 0 it creates the floating
 * button, registers a logout listener and starts login, and a successful login shows that button
 * and hands the session id to Lua. changeLogin only logs out; the logout listener set during init
 * then calls login again. Most calls are posted to the UI thread of the current Cocos2dxActivity,
 * while submitExtendData and pay call the SDK on the caller's thread.
 */
package com.jaeger.sdk;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.exception.UCMissActivityException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;

import com.jaeger.sanguo.google.SanGuoGame;
import com.jaeger.util.Util;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class UCSDK {
    /**
     * Builds the game parameters and starts SDK initialization on the UI thread; the result
     * arrives later in the callback, so returning from this method does not mean the SDK is ready.
     */
    public static void initSDK()
    {
        Log.e("UCSDK1", "UCSDK2");
        ((Cocos2dxActivity)(Cocos2dxActivity.getContext())).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {//必传
                GameParamInfo gpi = new GameParamInfo();
                gpi.setGameId(730350);
                //可选
                gpi.setServerId(0);
                gpi.setOrientation(UCOrientation.LANDSCAPE);
                //用于切换账号时，判断是否切换，true(切换)、false(不切换)
                gpi.setEnableUserChange(true);
                try {
                    // SanGuoGame's context is cast to Activity here, so initialization assumes
                    // that context is an Activity; the SDK log level is set to DEBUG.
                    UCGameSdk.defaultSdk().initSdk((Activity)(SanGuoGame.getContext()), UCLogLevel.DEBUG, false, gpi, new UCCallbackListener<String>() {
                        @Override
                        public void callback(int code, String msg) {
                            System.out.println("msg:"+msg);
                            Log.e("code:", String.valueOf(code));
                            // Only code 0 continues the flow; -100 is logged as an init failure
                            // and every other code is ignored, with no retry.
                            switch (code) {
                                //初始化成功(该状态码不代表登录成功)
                                case 0:
                                    Log.e("Success","Success");
                                    //创建悬浮按钮
                                    UCGameSdk.defaultSdk().createFloatButton((Activity)(SanGuoGame.getContext()));
                                    try {
                                        // The listener reacts to logout results: status 0 (logged
                                        // as SUCCESS) immediately reopens login, while -10, -11
                                        // and -2 are only logged. It is registered again each time
                                        // initialization reports success.
                                        UCGameSdk.defaultSdk().setLogoutNotifyListener(new UCCallbackListener<String>(){
                                            @Override
                                            public void callback(int statuscode, String data){
                                                switch (statuscode){
                                                    case -10:
                                                        Log.e("setLogoutNotifyListener","NO_INIT");
                                                        break;
                                                    case -11:
                                                        Log.e("setLogoutNotifyListener","NO_LOGIN");
                                                        break;
                                                    case 0:
                                                        login();
                                                        Log.e("setLogoutNotifyListener","SUCCESS");
                                                        break;
                                                    case -2:
                                                        Log.e("setLogoutNotifyListener","FAIL");
                                                        break;
                                                }
                                            }
                                        });
                                        // Login starts right after the listener is registered; if
                                        // registration throws, the catch skips this call and no
                                        // login begins.
                                        login();
                                    } catch (UCCallbackListenerNullException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case -100:
                                    Log.e("INIT_FAIL","INIT_FAIL");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } catch (UCMissActivityException e) {
                } catch (UCCallbackListenerNullException e) {
                }
            }
        });

    }

    /**
     * Opens the SDK login UI on the UI thread; only code 0 continues the game flow, and the
     * outcome reaches the game through Lua rather than a return value.
     */
    public static void login()
    {
        ((Cocos2dxActivity)(Cocos2dxActivity.getContext())).runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().login(new UCCallbackListener<String>() {
                        @Override
                        public void callback(int code, String msg) {
                            switch (code) {
                                case 0:
                                    //成功回调
                                    Log.e("login SUCCESS", msg);
                                    // The floating button created in initSDK is shown only after a
                                    // successful login.
                                    UCGameSdk.defaultSdk().showFloatButton((Activity)(SanGuoGame.getContext()), 100.0, 50.0);
                                    String sid = UCGameSdk.defaultSdk().getSid();
                                    // The session id is passed as a string to the global Lua
                                    // function sendLoginConfirmation, which must exist in the Lua
                                    // state for the call to reach game code.
                                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sendLoginConfirmation",sid);
                                    break;

                                // Closing the login window only logs; no retry is started, so the
                                // player stays logged out until login() runs again.
                                case -600:
                                    //登录窗口关闭回调
                                    Log.e("login LOGIN_EXIT", msg);
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hands exit to the SDK's exit flow; the app closes only when the callback reports -702,
     * through Util.finish().
     */
    public static void exitSdk()
    {
        ((Cocos2dxActivity)(Cocos2dxActivity.getContext())).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    //退出SDK

                    UCGameSdk.defaultSdk().exitSDK((Activity)(SanGuoGame.getContext()),new UCCallbackListener<String>(){
                        @Override
                        public void callback(int code, String data){
                            Log.e("exitSdk:", String.valueOf(code));
                            // -703 logs CONTINUE and leaves the game running; any other code is
                            // only logged above.
                            switch (code) {
                                case -702:
                                    Log.e("exitSdk:SDK_EXIT", String.valueOf(code));
                                    Util.finish();
                                    break;
                                case -703:
                                    Log.e("exitSdk:CONTINUE", String.valueOf(code));
                                    break;
                            }
                        }
                    });
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                } catch (UCMissActivityException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * If the logout listener registered in initSDK then receives status 0, it calls login() again,
     * so this both signs out and reopens login. Before a successful init no such listener has been
     * set by this class.
     */
    public static void changeLogin() {
        ((Cocos2dxActivity)(Cocos2dxActivity.getContext())).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //退出登录
                UCGameSdk.defaultSdk().logout();
            }
        });
    }

    /**
     * roleData must be JSON object text; data_type is passed through unchanged. A parse failure
     * prints the stack trace and nothing is sent to the SDK.
     */
    public static void submitExtendData(String data_type, String roleData){
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(roleData);
            Log.e("submitExtendDaTa",roleData);
            UCGameSdk.defaultSdk().submitExtendData(data_type,jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the payment request from the three arguments and calls the SDK on the current thread,
     * unlike the methods that post to the UI thread. Nothing is returned to the game; the callback
     * only logs or re-initializes.
     */
    public static void pay(int amount,String notifyUrl,String customInfo){
        //必填的订单信息
        final PaymentInfo pinfo = new PaymentInfo();
        pinfo.setCustomInfo(customInfo);//商家自定义信息(区服信息)
        pinfo.setAmount(amount); //支付金额
        pinfo.setNotifyUrl(notifyUrl);//支付结果通知地址
        //支付
        try {
            UCGameSdk.defaultSdk().pay(pinfo,new UCCallbackListener<OrderInfo>(){
                @Override
                public void callback(int statecode, OrderInfo orderInfo){
                    // Code 0 only logs success and -500 logs a user cancel; -10 re-runs initSDK
                    // but does not resend this payment, so a new pay call is needed. Other codes
                    // are ignored.
                    switch (statecode) {
                        case 0:
                            Log.e("UCGameSdkStatusCode.", "SUCCESS");
                            break;
                        //支付被用户取消
                        case -500:
                            Log.e("UCGameSdkStatusCode.", "PAY_USER_EXIT");
                            break;
                        //未初始化，重新初始化
                        case -10:
                            initSDK();
                            break;
                    }
                }
            });
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }

    }



}
