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

	/**
	 * A local image path gives an image share with an optional title. Otherwise a link gives a
	 * link share, and with neither it shares plain text. Any exception shows the google_plus_tip
	 * toast instead.
	 */
	public static void share(Activity activity, String title , String shareLink , String imagePath) {
		try {
			com.google.android.gms.plus.i builder = new com.google.android.gms.plus.i(activity);
			if (imagePath != null && !TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http://") && !imagePath.startsWith("https://")) {
				builder.a(Uri.fromFile(new File(imagePath)));
				if (!TextUtils.isEmpty(title)) {
					builder.a((CharSequence) title);
				}
				builder.a("image/*");
			} else if (!TextUtils.isEmpty(shareLink)) {
				// Keeps the link from appearing twice. For example, link "L" and title "T" become
				// "L  T".
				if (title.contains(shareLink)) {
					builder.a((CharSequence) title);
				} else {
					builder.a((CharSequence) (shareLink + "  " + title));
				}
				builder.b(Uri.parse(shareLink));
				builder.a("*/*");
			} else {
				builder.a((CharSequence) title);
				builder.a("text/plain");
			}

			activity.startActivityForResult(builder.a(), 0);
		} catch (Exception e) {
			CalendarUtils.showToastRes(activity, R.string.google_plus_tip);
		}
	}
}
