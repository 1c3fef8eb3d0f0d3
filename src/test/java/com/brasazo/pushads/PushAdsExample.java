/*
 * Runs a sample activity whose onCreate calls JAdManager.init and then loadConfig. It then prints
 * what followed instead of asserting it: the dialog's title, its description, whether it has an
 * icon, which buttons are visible, and the intent that OK starts. It starts no LocalConfigServer
 * of its own, unlike PushAdsTest.
 */
package com.brasazo.pushads;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** The library's example: an activity that loads the push ad, run under Robolectric by the README. */
@RunWith(RobolectricTestRunner.class)
public class PushAdsExample {
	public static class ExampleActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// init runs before loadConfig, as in every test here, and its callback only prints the
			// loaded fields.
			JAdManager.init(this, "tearherclothes", new InitAction() {
				public void afterInit() {
					System.out.println("afterInit: SHOW_PUSH=" + JAdManager.SHOW_PUSH + " pushType=" + JAdManager.pushType
							+ " package=" + JAdManager.pushPackageURI);
				}
			});
			JAdManager.loadConfig();
		}
	}

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.setupActivity(ExampleActivity.class);
		// Once the load posts the dialog, dialogShown idles the main looper and sees it; if none
		// appears after about 5 s, the test prints that and returns.
		LocalConfigServer.await(LocalConfigServer::dialogShown);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null) {
			System.out.println("No dialog");
			return;
		}
		// The icon cast expects the BitmapDrawable that setImageBitmap in PushAd leaves in the
		// view.
		System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " | " + ((TextView) dialog.findViewById(R.id.desc)).getText()
				+ " | icon " + (((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.icon)).getDrawable()).getBitmap() != null ? "set" : "none"));
		// A negative button that PushAd never set stays hidden, so only Cancel's presence varies
		// with pushType.
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			Button button = dialog.getButton(which);
			if (button.getVisibility() == View.VISIBLE)
				System.out.println("Button: " + button.getText());
		}
		// The click is handled through the main looper, so idling it lets startActivity run before
		// the started intent is read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		System.out.println("OK fires: " + intent.getAction() + " " + intent.getDataString());
	}
}
