/*
 * Builds an ACTION_SEND text intent with the title as subject and "title url" as body, and starts
 * it through a chooser titled with the title. authSSO does nothing.
 */
package com.lorlania.sibalu.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a page's title and link through the system share sheet (the vendor share SDK is not
 * present).
 */
public class UmengShareUtils {
	private final Activity activity;
	private final String title;
	private final String url;

	public UmengShareUtils(Activity activity, String title, String url) {
		this.activity = activity;
		this.title = title;
		this.url = url;
	}

	public void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Title and link are joined by one space in the shared text.
		intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
		// createChooser shows the app picker every time, even when the user has a default app for
		// sharing.
		activity.startActivity(Intent.createChooser(intent, title));
	}

	// Single sign-on results were for the vendor SDK's platform logins; the share sheet needs none.
	public void authSSO(int requestCode, int resultCode, Intent data) {
	}
}
