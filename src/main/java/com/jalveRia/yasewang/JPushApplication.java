/*
 * Application subclass that, at process start, sets JPush debug mode from BuildConfig.DEBUG,
 * initialises JPush and registers itself with Aoa.
 */
package com.jalveRia.yasewang;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class JPushApplication extends Application {
	public void onCreate() {
		Log.i("jpush----", "MyApplication onCreate"); 
		super.onCreate();
		JPushInterface.setDebugMode(BuildConfig.DEBUG);
		JPushInterface.init(this);
		Aoa.setJPushApplication(this);
	}

}
