/*
 * Checks how NotificationService fills the static notice map and keeps noticeList.txt in the app's
 * files directory. On create it schedules three daily notices, then loads saved lines over them by
 * key; notices from Aoa.pushNotice arrive as start intents, go under msg_4 and are saved. setUp
 * clears the map because it is static and outlives every service and test.
 */
package com.jalveRia.yasewang;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

	Application app;
	Map<String, NotificationMessage> list = NotificationService.mMessageList;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		list.clear();
	}

	static String savedNotices(Context context) throws Exception {
		return new String(Files.readAllBytes(new File(context.getFilesDir(), "noticeList.txt").toPath()), "UTF-8");
	}

	/**
	 * Next time of day at hour:minute in Unix seconds: today if that time has not passed, else
	 * tomorrow. At 12:30, next(11, 0) gives tomorrow 11:00 and next(14, 0) today 14:00.
	 */
	static int next(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		int time = (int) (c.getTimeInMillis() / 1000);
		return System.currentTimeMillis() / 1000 > time ? time + 24 * 3600 : time;
	}

	static void assertNotice(String text, int mark, int id, int msg_type, NotificationMessage message) {
		assertEquals(text, message.getMessage());
		assertEquals(mark, message.getMark());
		assertEquals(id, message.getId());
		assertEquals(msg_type, message.getMsg_type());
	}

	@Test
	public void createSchedulesDailyNoticesThenReadsSavedOnes() throws Exception {
		Robolectric.buildService(NotificationService.class).create();
		// Three notices, msg_1 to msg_3, each with id 1 and type 1.
		assertEquals(3, list.size());
		assertNotice("Congratulations! Full of great things in bag!", next(11, 0), 1, 1, list.get("msg_1"));
		assertNotice("Drill is on 2pm, please hurry up to sign up!", next(14, 0), 1, 1, list.get("msg_2"));
		assertNotice("Drill is on 8pm, please hurry up to sign up!", next(15, 57), 1, 1, list.get("msg_3"));

		list.clear();
		FileOutputStream out = app.openFileOutput("noticeList.txt", Context.MODE_PRIVATE);
		// One saved line, fields split by '|': text, mark, id, type, key. Its key msg_2 replaces
		// the daily msg_2, so the count stays 3.
		out.write("Saved|1900000000|0|2|msg_2\n".getBytes());
		out.close();
		Robolectric.buildService(NotificationService.class).create();
		assertEquals(3, list.size());
		assertNotice("Saved", 1900000000, 0, 2, list.get("msg_2"));
	}

	@Test
	public void luaNoticeReachesServiceAndIsSaved() throws Exception {
		Robolectric.buildActivity(Aoa.class).create();
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Aoa.pushNotice("First", 1900000000, 0);
		Aoa.pushNotice("Come back", 1900000100, 0);
		// Hands every queued start intent, one per pushNotice, to the same service in order with
		// rising start ids.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			service.withIntent(intent).startCommand(0, 2);
		}
		// Four entries: the three daily notices plus msg_4, which keeps only the latest text, and
		// the file likewise keeps one line.
		assertEquals(4, list.size());
		assertNotice("Come back", 1900000100, 0, 2, list.get("msg_4"));
		assertEquals("Come back|1900000100|0|2|msg_4\n", savedNotices(app));

		list.clear();
		Robolectric.buildService(NotificationService.class).create();
		assertNotice("Come back", 1900000100, 0, 2, list.get("msg_4"));

		// The text holds a newline and a '|', the separators of saved lines, yet must come back
		// intact after a reload.
		Aoa.pushNotice("Line one\nA|B", 1900000100, 0);
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
		list.clear();
		Robolectric.buildService(NotificationService.class).create();
		assertNotice("Line one\nA|B", 1900000100, 0, 2, list.get("msg_4"));

		Aoa.pushNotice("Every day", 1900000200, 1);
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 4);
		assertNotice("Every day", 1900000200, 1, 2, list.get("msg_4"));
		// A daily notice (id 1) now in msg_4 leaves the file empty; only id 0 notices are written.
		assertEquals("", savedNotices(app));
	}

	@Test
	public void destroyedServiceStartsAgain() {
		// Destroying the service must request a new start of it.
		Robolectric.buildService(NotificationService.class).create().destroy();
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
