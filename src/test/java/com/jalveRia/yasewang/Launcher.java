/*
 * Runs the app on the JVM and prints the notices the service scheduled, one line each with key,
 * local fire time and text.
 */
package com.jalveRia.yasewang;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its host: mvn test -Dtest=Launcher. Robolectric creates the
 * Application from the manifest; Aoa goes through onCreate and onResume; the service Aoa asked for
 * is started with Aoa's intent, and the notices it has scheduled are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		Robolectric.buildActivity(Aoa.class).setup();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Passes no flags and start id 1, with the intent Aoa queued, so the service sees what Aoa
		// put in it.
		Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Copied into a TreeMap so the lines come out sorted by key, msg_1 first.
		for (Map.Entry<String, NotificationMessage> e : new TreeMap<String, NotificationMessage>(NotificationService.mMessageList).entrySet()) {
			// 1000L makes the product long; in int, any current Unix time times 1000 would
			// overflow.
			System.out.println(e.getKey() + "  " + format.format(new Date(e.getValue().getMark() * 1000L)) + "  " + e.getValue().getMessage());
		}
	}
}
