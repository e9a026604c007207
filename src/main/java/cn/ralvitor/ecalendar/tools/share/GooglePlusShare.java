/*
 * Builds and starts a Google+ share intent in one of three forms: a local image file with optional
 * text, a link with text, or plain text. Any exception while building or starting the intent
 * becomes a google_plus_tip toast.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

import java.io.File;

/**
 * GooglePlus 分享
 */
public final class GooglePlusShare {
	private static GooglePlusShare instance = null;

	public static void share(Activity activity, String title , String shareLink , String imagePath) {
		try {
			com.google.android.gms.plus.PlusShare.Builder builder = new com.google.android.gms.plus.PlusShare.Builder(activity);
			// Only a non-empty path without an http or https prefix counts as a local file; a
			// remote image path falls through to the link or text branch.
			if (imagePath != null && !TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http://") && !imagePath.startsWith("https://")) {
				builder.addStream(Uri.fromFile(new File(imagePath)));
				if (!TextUtils.isEmpty(title)) {
					builder.setText((CharSequence) title);
				}
				builder.setType("image/*");
			} else if (!TextUtils.isEmpty(shareLink)) {
				// Prefixes the link unless the title already contains it, so with link "L" and
				// title "T" the text becomes "L  T", while a null title is passed through
				// unchanged.
				if (title == null || title.contains(shareLink)) {
					builder.setText((CharSequence) title);
				} else {
					builder.setText((CharSequence) (shareLink + "  " + title));
				}
				builder.setContentUrl(Uri.parse(shareLink));
				builder.setType("*/*");
			} else {
				builder.setText((CharSequence) title);
				builder.setType("text/plain");
			}

			// Request code 0; the result is handled by the calling activity, if at all.
			activity.startActivityForResult(builder.getIntent(), 0);
		} catch (Exception e) {
			CalendarUtils.showToast(activity, R.string.google_plus_tip);
		}
	}
}
