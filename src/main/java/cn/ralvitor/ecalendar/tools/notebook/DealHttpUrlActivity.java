/*
 * Opens the data URI that launched it and closes right away, all within onCreate, so the user
 * never interacts with this screen.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

/**
 * Hands the incoming data URI to CalendarUtils.openUrl as a string, then closes.
 */
public class DealHttpUrlActivity extends Activity{
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deal_image_activity);
        Uri uri = getIntent().getData();
        // With no data URI nothing is opened, but finish() still runs.
        if (uri != null) {
		String url = uri.toString();
		CalendarUtils.openUrl(this, url);
        }
        finish();
    }

}
