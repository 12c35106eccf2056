/*
 * Bridges a Cocos2d-x Lua game to a login and payment SDK, JPush and local notifications. login
 * and pay run SDK calls on the UI thread, turn each result into a JSON string and pass it to a Lua
 * callback handle on the GL thread, then release the handle. The static methods reach the activity
 * through aoa_activity, which onCreate sets, so they need onCreate to have run first. onCreate
 * also starts NotificationService. After the first login call, resume and pause are also forwarded
 * to Lua.
 */
package com.jalveRia.yasewang;

import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.xixigames.XiXiGames;
import com.xixigames.internal.CallbackListener;
import com.xixigames.model.LoginInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Set;

public class Aoa extends Cocos2dxActivity{

    static {
        System.loadLibrary("game");
    }
    
    /**
     * Used by login, pay and loginBind; it is null until onCreate runs.
     */
    static Aoa aoa_activity = null;
    private static JPushApplication application;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aoa_activity = this;
        // pushNotice starts the service through this activity, so the context is set here first.
        LocalNotification.setContext(this);
        
    	Intent service = new Intent(aoa_activity,NotificationService.class);
    	startService(service);
    }
    
    public static void setJPushApplication(JPushApplication jPushApplication) {
    	application = jPushApplication;
    }
    
	/**
	 * Set on the first login call and not reset here; until then onResume and onPause skip the Lua
	 * calls.
	 */
	static Boolean canResumeOrPause = false;
	/**
	 * callback is a Lua function handle. The result JSON has state success or failed and
	 * uerOperateType Login; success adds userID and token. Example: a null LoginInfo gives
	 * {"state":"failed","uerOperateType":"Login"}.
	 */
	public static void login(final int callback){
		canResumeOrPause = true;
		aoa_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    	XiXiGames.getInstance().StartAction("1", aoa_activity, new CallbackListener.LoginCallback() {
					@Override
					public void onComplete(LoginInfo logininfo) {
						String state = "success";
						if (logininfo == null) {
							state = "failed";
						}
						JSONObject jo = new JSONObject();
						try {
							jo.put("state", state);
							if (logininfo != null) {
								jo.put("userID", logininfo.getLoginAccountID());
								// The account ID becomes the JPush alias, with no tags; the result
								// code is only printed.
								JPushInterface.setAliasAndTags(aoa_activity, logininfo.getLoginAccountID(), null, new TagAliasCallback() {
									@Override
									public void gotResult(int responseCode, String alias, Set<String> tags) {
										System.out.println("setAliasAndTags state-------" + responseCode);
									}
								});
								jo.put("token", logininfo.getLoginSessionID());
							}
							jo.put("uerOperateType", "Login");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						final String _backStr = jo.toString();
						// Lua functions are called on the GL thread, not on the SDK's callback
						// thread.
						aoa_activity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, _backStr);
								// A handle is called once and then released, so each call to login
								// needs a fresh one.
								Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
							}
						});
					}
				});
			}
		});
	}
	public static void logout(int callback){
	}
	 
	public static void switchUser(int callback){
	}
	/**
	 * jsonStr must be an object with string fields serverID, productName and rmb. If one is
	 * missing, only a message is printed and callback is never called or released. The reply state
	 * is onPaymentSuccess or onPaymentFailed.
	 */
	public static void pay(String jsonStr,final int callback){
		try {
			JSONTokener jsonParser = new JSONTokener(jsonStr);
			JSONObject params=(JSONObject)jsonParser.nextValue();
			final String serverID=params.getString("serverID");
			final String productName=params.getString("productName");
			final String rmb=params.getString("rmb");
		aoa_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				XiXiGames.getInstance().GameToTopup(aoa_activity, serverID, productName, rmb, new CallbackListener.TopupCallback() {
					@Override
					public void onComplete(Boolean success) {
						JSONObject jo = new JSONObject();
						try {
							if (success) {
								jo.put("state", "onPaymentSuccess");
							} else {
								jo.put("state", "onPaymentFailed");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						final String _backStr = jo.toString();
						aoa_activity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, _backStr);
								Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
							}
						});
					}
				});
			}
		});
		} catch (JSONException e) {
			System.out.println("异常处理代码 ");
		}
	}
	
	/**
	 * Parses serverID the same way as pay; there is no Lua callback and the SDK result is ignored.
	 */
	public static void loginBind(String jsonStr){
		try {
				JSONTokener jsonParser = new JSONTokener(jsonStr);
				JSONObject params=(JSONObject)jsonParser.nextValue();
				final String serverID=params.getString("serverID");
			aoa_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					XiXiGames.getInstance().GameActivateAccount(serverID, aoa_activity, new CallbackListener.LoginCallback() {
						@Override
						public void onComplete(LoginInfo logininfo) {	
						}
					});
				}
			});
		} catch (JSONException e) {
			System.out.println("异常处理代码 ");
		}
	}
	 
	/**
	 * JPush hears of every resume, but the Lua global handler only runs after login has been
	 * called.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	    JPushInterface.onResume(aoa_activity);
		if (canResumeOrPause) {
			runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("luaGlobalfunctionOnResume", "onResume");
				}
			});
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	    JPushInterface.onPause(aoa_activity);
		if (canResumeOrPause) {
			runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("luaGlobalfunctionOnPause", "onPause");
				}
			});
		}
	}
	 
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	  
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * mark is a Unix time in seconds, and repeats becomes the message id: 1 repeats daily and any
	 * other value fires once. The fixed key msg_4 makes a new notice replace a pending one.
	 * Example: mark now+3600 with repeats 0 shows once, an hour from now.
	 */
	public static void pushNotice(String message, int mark, int repeats){	
    	LocalNotification.pushNotice(message, mark, repeats, "msg_4");
    }
	 
}
