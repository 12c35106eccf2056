/*
 * Drives Aoa's static methods for login, pay, loginBind and lifecycle under Robolectric, and
 * checks what reaches the push SDK, the sign-in and billing SDK and the Lua bridge. Those classes
 * each write one log line per call under their own tag, so log(tag) gives the calls in order and
 * each test compares them with an expected list. setUp resets static state that outlives a single
 * test: Aoa.canResumeOrPause and the XiXiGames singleton's account and paid flag.
 */
package com.jalveRia.yasewang;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.xixigames.XiXiGames;
import com.xixigames.model.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	static final String LUA = "Cocos2dxLuaJavaBridge";
	static final String SDK = "XiXiGames";
	static final String PUSH = "JPushInterface";
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Reset because resumeAndPauseReachLuaOnlyAfterLogin expects no Lua calls until Aoa.login
		// has run.
		Aoa.canResumeOrPause = false;
		XiXiGames.getInstance().setAccount(null);
		XiXiGames.getInstance().setPaid(false);
	}

	static List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	@Test
	public void startInitialisesPushAndAsksForNotificationService() {
		assertTrue(app instanceof JPushApplication);
		// The Application logged these two calls when Robolectric created it, before the test body
		// ran; init logs the package name it was given.
		assertEquals(Arrays.asList("setDebugMode true", "init com.jalveRia.yasewang"), log(PUSH));
		Robolectric.buildActivity(Aoa.class).create();
		// getNextStartedService takes the oldest start request still queued, here the one Aoa made
		// in onCreate.
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void loginAnswersLuaAndSetsPushAlias() {
		Robolectric.buildActivity(Aoa.class).create();
		XiXiGames.getInstance().setAccount(new LoginInfo("1001", "s-42"));
		// With an account set, Lua gets success with the account and session IDs; with none, the
		// null answer gives a failed state. Each callback id is called once and then released.
		Aoa.login(7);
		XiXiGames.getInstance().setAccount(null);
		Aoa.login(8);
		assertEquals(Arrays.asList("StartAction 1", "StartAction 1"), log(SDK));
		assertTrue(log(PUSH).contains("setAliasAndTags 1001 null"));
		assertEquals(Arrays.asList(
				"call 7 {\"state\":\"success\",\"userID\":\"1001\",\"token\":\"s-42\",\"uerOperateType\":\"Login\"}", "release 7",
				"call 8 {\"state\":\"failed\",\"uerOperateType\":\"Login\"}", "release 8"), log(LUA));
	}

	@Test
	public void payAnswersLuaWithTopupResult() {
		Robolectric.buildActivity(Aoa.class).create();
		String order = "{\"serverID\":\"s1\",\"productName\":\"gems\",\"rmb\":\"6\"}";
		Aoa.pay(order, 9);
		XiXiGames.getInstance().setPaid(true);
		Aoa.pay(order, 10);
		// Order 9 fails because paid is still false; order 11 has no rmb, so the expected lists
		// hold no top-up call and no Lua answer for it.
		Aoa.pay("{\"serverID\":\"s1\",\"productName\":\"gems\"}", 11);
		assertEquals(Arrays.asList("GameToTopup s1 gems 6", "GameToTopup s1 gems 6"), log(SDK));
		assertEquals(Arrays.asList("call 9 {\"state\":\"onPaymentFailed\"}", "release 9",
				"call 10 {\"state\":\"onPaymentSuccess\"}", "release 10"), log(LUA));
	}

	@Test
	public void loginBindHandsServerIdToSdk() {
		Robolectric.buildActivity(Aoa.class).create();
		Aoa.loginBind("{\"serverID\":\"s2\"}");
		// A key other than serverID gives no SDK call, and neither call answers Lua.
		Aoa.loginBind("{\"server\":\"s3\"}");
		assertEquals(Arrays.asList("GameActivateAccount s2"), log(SDK));
		assertTrue(log(LUA).isEmpty());
	}

	@Test
	public void resumeAndPauseReachLuaOnlyAfterLogin() {
		ActivityController<Aoa> aoa = Robolectric.buildActivity(Aoa.class).setup().pause();
		// subList(2, 4) skips the setDebugMode and init lines logged when the Application started.
		assertEquals(Arrays.asList("onResume", "onPause"), log(PUSH).subList(2, 4));
		assertTrue(log(LUA).isEmpty());
		Aoa.login(1);
		// Cleared so the asserts below see only the second resume and pause.
		ShadowLog.clear();
		aoa.resume().pause();
		assertEquals(Arrays.asList("onResume", "onPause"), log(PUSH));
		assertEquals(Arrays.asList("global luaGlobalfunctionOnResume onResume", "global luaGlobalfunctionOnPause onPause"), log(LUA));
	}

	@Test
	public void openedPushNotificationStartsAoaAsNewTask() {
		for (String action : new String[] {JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.ACTION_NOTIFICATION_RECEIVED}) {
			app.sendBroadcast(new Intent(action));
		}
		new JPushBroadReciever().onReceive(app, new Intent("other"));
		// Runs the queued broadcasts on the main looper so the receiver has handled them before
		// the assert.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Aoa.class.getName(), opened.getComponent().getClassName());
		// The flags must equal FLAG_ACTIVITY_NEW_TASK alone; Android needs it to start an activity
		// from a context that is not an activity.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
	}
}
