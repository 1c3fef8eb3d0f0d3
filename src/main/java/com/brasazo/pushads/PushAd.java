/*
 * Shows the featured-app dialog from JAdManager's static fields, which a config load fills first;
 * OK opens the pushed target through an ACTION_VIEW intent.
 */
package com.brasazo.pushads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The featured-app dialog for the pushed app. */
public class PushAd {
	public static void show() {
		final Activity activity = JAdManager.activity;
		// Math.random()*100 lies in [0,100), so pushRate 30 shows about 30% of calls, pushRate 0
		// never shows and 100 always does.
		if (activity == null || JAdManager.pushType == JAdManager.PUSH_ADS_DISABLE
				|| Math.random() * 100 >= JAdManager.pushRate)
			return;

		View view = activity.getLayoutInflater().inflate(R.layout.push_ads_dialog, null);
		((ImageView) view.findViewById(R.id.icon)).setImageBitmap(JAdManager.icon);
		((TextView) view.findViewById(R.id.desc)).setText(JAdManager.pushDesc);

		// From PUSH_ADS_CLICK_DOWNLOAD upward the field is a full address; below it, the field is
		// a package name that goes into a market URI.
		final String uri = JAdManager.pushType >= JAdManager.PUSH_ADS_CLICK_DOWNLOAD
				? JAdManager.pushPackageURI : "market://details?id=" + JAdManager.pushPackageURI;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(R.string.feature_app)
				.setView(view)
				.setCancelable(JAdManager.isCanCancelFromSite)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
					}
				});
		// Only this type adds Cancel; the other types rely on setCancelable alone.
		if (JAdManager.pushType == JAdManager.PUSH_ADS_WITH_CANCEL)
			builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}
}
