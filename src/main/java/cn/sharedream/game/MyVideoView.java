/*
 * A VideoView whose only addition is handing the end of playback back to a Lua function,
 * identified by its id.
 */
package cn.sharedream.game;

import android.content.Context;
import android.widget.VideoView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The intro video's view. When the video ends it calls the Lua callback and releases it.
 */
public class MyVideoView extends VideoView {

	public MyVideoView(Context context) {
		super(context);
	}

	public void doLuaFinishCallback(int luaFunctionId) {
		// The order matters: the function is called while it is still held, and only then is its
		// id released.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, "finish");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
	}
}
