/*
 * Asserts the app's start-up path: BOOT_COMPLETED starts RMBack, and RMBack's timed config loads
 * make ad calls, observed through the log, in the numbers the served config sets. Each test gets a
 * fresh LocalConfigServer and resets JAdManager.SHOW_PUSH_4_SERVICE to 0, so a value from an
 * earlier test does not carry over.
 */
package com.dorvovik.tearherclothes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brasazo.pushads.JAdManager;
import com.brasazo.pushads.LocalConfigServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private LocalConfigServer server;

	@Before
	public void startServer() throws Exception {
		server = new LocalConfigServer();
		JAdManager.SHOW_PUSH_4_SERVICE = 0;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void bootCompletedStartsRMBack() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RMBack.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void backgroundAdsFollowShowPush4Service() throws Exception {
		// With the last field at 2, the test expects six ad calls over two hours; with it at 1,
		// the next hour brings the three calls listed below.
		server.write("tearherclothes", "1;0;0;0;2");
		Robolectric.buildService(RMBack.class).create();
		assertEquals(6, adsStartedAfter(Duration.ofHours(2)).size());
		server.write("tearherclothes", "1;0;0;0;1");
		// The list is compared in call order, so it also fixes the order in which the ads start.
		assertEquals(List.of("startPushNotification testMode=false", "startIconAd", "startSmartWallAd"),
				adsStartedAfter(Duration.ofHours(1)));
	}

	@Test
	public void failedConfigLoadStartsNoAds() throws Exception {
		Robolectric.buildService(RMBack.class).create();
		// No config file means a 404, and the test then expects no ad call to be logged at all.
		assertEquals(List.of(), adsStartedAfter(Duration.ofHours(2)));
	}

	/**
	 * Clears the log so only calls made during this wait count, advances the looper clock, waits
	 * for posted work, then collects the messages logged under the Airpush tag.
	 */
	private List<String> adsStartedAfter(Duration wait) throws Exception {
		ShadowLog.clear();
		shadowOf(Looper.getMainLooper()).idleFor(wait);
		LocalConfigServer.await(LocalConfigServer::mainLooperSent);
		List<String> ads = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Airpush"))
			ads.add(item.msg);
		return ads;
	}
}
