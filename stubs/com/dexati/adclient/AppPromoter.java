// Stand-in for the ad client's AppPromoter, which can't be had here: an ad service is not rebuilt.
// It shows the first count promoted apps, each an icon named by its app, that opens its store page.
package com.dexati.adclient;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AppPromoter {

	public static void show(final Application application, LinearLayout layout, int count,
			String[] ids, String[] names, final String[] packageNames, Integer[] icons) {
		for (int i = 0; i < count; i++) {
			final String packageName = packageNames[i];
			ImageView icon = new ImageView(application);
			icon.setImageResource(icons[i]);
			icon.setContentDescription(names[i]);
			icon.setOnClickListener(v -> application.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
			layout.addView(icon);
		}
	}
}
