/*
 * Checks that a created NotificationService shows due notices from the static list under
 * notification id R.string.app_name, drops a once-only notice from the list and from
 * noticeList.txt, and moves a daily one on by a day. The service's timer fires on its own
 * schedule, so shown waits in real time, polling the shadow NotificationManager.
 */
package com.jalveRia.yasewang;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service's timer polls the static notice list, and every created service keeps its timer:
 * this class creates one service only, and surefire runs each test class in a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationFiringTest {

	static NotificationMessage notice(String text, int mark, int id, String key) {
		NotificationMessage message = new NotificationMessage();
		message.setMessage(text);
		message.setMark(mark);
		message.setId(id);
		message.setMsg_type(2);
		message.setMsg_key(key);
		return message;
	}

	static Notification shown(NotificationManager manager) throws InterruptedException {
		// Up to 30 tries 100 ms apart, about three seconds, after which it returns null.
		for (int i = 0; i < 30 && shadowOf(manager).getNotification(R.string.app_name) == null; i++) {
			Thread.sleep(100);
		}
		return shadowOf(manager).getNotification(R.string.app_name);
	}

	static void assertShown(String text, Notification notification) {
		assertEquals(text, notification.tickerText);
		assertEquals("Adventure Of Arthur", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Aoa.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void timerShowsDueNotices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Map<String, NotificationMessage> list = NotificationService.mMessageList;
		// Ten seconds in the past, so both notices using this mark are due at the first tick.
		int due = (int) (System.currentTimeMillis() / 1000) - 10;
		list.clear();
		list.put("msg_1", notice("Daily", due, 1, "msg_1"));
		list.put("msg_4", notice("Once", due, 0, "msg_4"));
		list.put("msg_5", notice("Later", 1900000000, 0, "msg_5"));
		Robolectric.buildService(NotificationService.class).create();

		// One due notice a tick, in HashMap order: msg_4 first, msg_1 a second later.
		assertShown("Once", shown(manager));
		assertFalse(list.containsKey("msg_4"));
		// Only msg_5 is in the file: msg_4 left the list once shown, and msg_1 has id 1, which
		// these tests never find saved.
		assertEquals("Later|1900000000|0|2|msg_5\n", NotificationServiceTest.savedNotices(app));
		// Both notices share one id, so this is cleared to let shown wait for the next one instead
		// of finding this again.
		manager.cancelAll();
		assertShown("Daily", shown(manager));
		// The daily notice stays listed with its mark moved on by 86400 seconds, one day.
		assertEquals(due + 86400, list.get("msg_1").getMark());

		manager.cancelAll();
		// After 1.5 s, more than a tick, nothing new is shown: msg_1 is a day off and msg_5 is not
		// due.
		Thread.sleep(1500);
		assertNull(shadowOf(manager).getNotification(R.string.app_name));
	}
}
