/*
 * Imitates device start-up. It sends BOOT_COMPLETED, creates whichever service the app's receiver
 * started, moves the main looper clock forward two hours, and waits for background loads. It then
 * prints the config address and each line logged under the Airpush tag. It only prints; AppTest
 * holds the assertions.
 */
package com.dorvovik.tearherclothes;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.brasazo.pushads.LocalConfigServer;

/** Starts the app as the phone would, under Robolectric: boot, the service, 2 hours, the config load (README). */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void boot() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Receivers get the broadcast only when the main looper is idled on the next line.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		System.out.println("Boot started " + service.getComponent().getClassName());
		// The service class is looked up by the name in the started intent, so the service the
		// receiver chose is the one created.
		Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create();
		// idleFor advances the looper clock, running tasks delayed by up to two hours.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
		LocalConfigServer.await(LocalConfigServer::mainLooperSent);
		List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("Airpush");
		System.out.println("After 2 hours, config " + System.getProperty("pushads.base") + "tearherclothes, Airpush started " + ads.size() + ":");
		for (ShadowLog.LogItem item : ads)
			System.out.println("  " + item.msg);
	}
}
