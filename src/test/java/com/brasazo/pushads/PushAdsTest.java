/*
 * Tests JAdManager and PushAd under Robolectric against a LocalConfigServer. Each test writes a
 * config file of plain lines, loads it, and then checks the parsed fields, the dialog that PushAd
 * builds, or the afterInit count. Setup creates a fresh server and activity and calls init with a
 * counting callback. Teardown stops the server and sets the default locale to US, because one test
 * switches it.
 */
package com.brasazo.pushads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class PushAdsTest {
	private LocalConfigServer server;
	private Activity activity;
	private int afterInits = 0;

	@Before
	public void start() throws Exception {
		server = new LocalConfigServer();
		activity = Robolectric.setupActivity(Activity.class);
		// The lambda counts afterInit calls, and the tests compare that count with the number of
		// loads that ran.
		JAdManager.init(activity, "app", () -> afterInits++);
	}

	@After
	public void stop() {
		server.stop();
		Locale.setDefault(Locale.US);
	}

	private AlertDialog showAndGetDialog() {
		// Clearing the last dialog first means a null result proves that this very call showed
		// nothing.
		ShadowAlertDialog.reset();
		PushAd.show();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void loadedConfigShowsFeaturedAppDialogWithCachedIcon() throws Exception {
		// A rate of 100 in the second line makes the random gate in PushAd always pass, so the
		// dialog is certain to appear.
		server.write("app", "2;0;0;1;0", "org.sample.fetched;org.sample.cn;100;1;1", "Try it;试试");
		// The icon is served as the package name plus .png, copied from a sample so the load
		// fetches a real bitmap.
		Files.copy(Paths.get("stubs/sample/org.sample.featuredapp.png"), new File(server.folder, "org.sample.fetched.png").toPath());
		JAdManager.loadConfig();
		LocalConfigServer.await(LocalConfigServer::dialogShown);
		assertEquals(1, afterInits);
		assertEquals(1, JAdManager.SHOW_PUSH);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Featured app", shadowOf(dialog).getTitle().toString());
		assertEquals("Try it", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
		Bitmap icon = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.icon)).getDrawable()).getBitmap();
		assertNotNull(icon);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The target is a market URI, so the pushed type here is below PUSH_ADS_CLICK_DOWNLOAD.
		assertEquals("market://details?id=org.sample.fetched", shadowOf(activity).getNextStartedActivity().getDataString());

		// With the png deleted, the second load has no file to fetch, and the test still expects
		// the very same Bitmap object as before.
		new File(server.folder, "org.sample.fetched.png").delete();
		ShadowAlertDialog.reset();
		JAdManager.loadConfig();
		LocalConfigServer.await(LocalConfigServer::dialogShown);
		assertSame(icon, JAdManager.icon);
	}

	@Test
	public void pushTypeChoosesButtonsAndIntent() {
		// Rate 100 removes the random gate, so each case is sure to show a dialog.
		JAdManager.pushRate = 100;
		// Each case gives the type, the target field and the expected intent data; types 1 and 2
		// expect a market URI and types 3 and 4 the raw address.
		String[][] cases = { { "1", "org.sample.app", "market://details?id=org.sample.app" },
				{ "2", "org.sample.app", "market://details?id=org.sample.app" },
				{ "3", "http://127.0.0.1/app.apk", "http://127.0.0.1/app.apk" },
				{ "4", "http://127.0.0.1/app", "http://127.0.0.1/app" } };
		for (String[] c : cases) {
			JAdManager.pushType = Integer.parseInt(c[0]);
			JAdManager.pushPackageURI = c[1];
			// Even types are made cancelable and odd ones are not, so both setCancelable outcomes
			// get checked.
			JAdManager.isCanCancelFromSite = JAdManager.pushType % 2 == 0;
			AlertDialog dialog = showAndGetDialog();
			// c[0] names the failing case in the assertion message.
			assertEquals(c[0], JAdManager.pushType == JAdManager.PUSH_ADS_WITH_CANCEL,
					dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
			assertEquals(c[0], JAdManager.isCanCancelFromSite, shadowOf(dialog).isCancelable());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(c[2], shadowOf(activity).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void chineseLocaleTakesTheSecondOfEachPair() throws Exception {
		// Each pair holds a default value followed by the one used under a Chinese locale.
		server.write("app", "1;1;0;1;0", "org.sample.app;org.sample.app.cn;100;1;1", "Try it;试试");
		assertFalse(JAdManager.isChinese() || JAdManager.isCML());
		Locale.setDefault(Locale.CHINA);
		assertTrue(JAdManager.isChinese() && JAdManager.isCML());
		// The fields are read straight after this call with no await, so the test expects this
		// overload to finish loading before it returns.
		JAdManager.loadConfig(null);
		assertEquals("org.sample.app.cn", JAdManager.pushPackageURI);
		assertEquals("试试", JAdManager.pushDesc);
	}

	@Test
	public void noDialogForAnInstalledPackageADisabledPushOrAMissedRate() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "org.sample.installed";
		// Registering the package with Robolectric's package manager makes it count as installed.
		shadowOf(activity.getPackageManager()).installPackage(installed);
		server.write("app", "1;0;0;1;0", "org.sample.installed;org.sample.installed;100;1;1", "Try it;试试");
		JAdManager.loadConfig(null);
		// An installed target sets pushType to PUSH_ADS_DISABLE, and show then returns early.
		assertEquals(JAdManager.PUSH_ADS_DISABLE, JAdManager.pushType);
		assertNull(showAndGetDialog());

		// A first field of 0 also yields no dialog.
		server.write("app", "0;0;0;1;0", "org.sample.app;org.sample.app;100;1;1", "Try it;试试");
		JAdManager.loadConfig(null);
		assertNull(showAndGetDialog());

		// Rate 0: Math.random()*100 is never below 0, so the gate always rejects.
		server.write("app", "1;0;0;1;0", "org.sample.app;org.sample.app;0;1;1", "Try it;试试");
		JAdManager.loadConfig(null);
		assertNull(showAndGetDialog());
	}

	@Test
	public void failedLoadStillEndsInAfterInit() throws Exception {
		// No config file was written, so the server answers 404 and the load fails, yet afterInit
		// must still run once.
		JAdManager.loadConfig();
		// Waits until the failed load posts its result to the main looper; await then idles the
		// looper so the callback runs.
		LocalConfigServer.await(LocalConfigServer::mainLooperSent);
		assertEquals(1, afterInits);
		// The init overload without an activity, followed by loadConfig4Service, must also reach
		// afterInit when loading fails.
		JAdManager.init("app", () -> afterInits++);
		JAdManager.loadConfig4Service();
		LocalConfigServer.await(LocalConfigServer::mainLooperSent);
		assertEquals(2, afterInits);
	}
}
