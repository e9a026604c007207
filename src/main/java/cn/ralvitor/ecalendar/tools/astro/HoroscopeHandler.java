/*
 * Runs on the main thread and turns message codes into UI changes. Code 1 shows loading, 2 hides
 * it and binds astroBean, 3 hides it and shows a network toast, and 4 opens the sign picker. Other
 * codes are ignored.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

final class HoroscopeHandler extends Handler {
	
	final HoroscopeActivity activity;
	
	HoroscopeHandler(HoroscopeActivity horoscopeActivity) {
		activity = horoscopeActivity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.loadingView.setVisibility(View.VISIBLE);
			break;
		case 2:
			activity.loadingView.setVisibility(View.GONE);
			// Binds whatever astroBean holds when the message runs, which may be the cached bean
			// if the fetch returned null.
			activity.bindData(activity.astroBean);
			break;
		case 3:
			activity.loadingView.setVisibility(View.GONE);
			CalendarUtils.showToast((Context) activity, activity.getResources().getString(R.string.checknet));
			break;
		case 4:
			activity.showSignPicker();
			break;
		}
	}
}
