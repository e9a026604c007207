/*
 * Applies load results on the handler's thread: 1000 shows the loading view, 1001 hides it and
 * shows the list carried in msg.obj, 1002 hides it and shows an error toast.
 */
package cn.ralvitor.ecalendar.group;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

final class ThirdCalendarConfigHandler extends Handler {
	final ThirdCalendarConfigActivity activity;

	ThirdCalendarConfigHandler(ThirdCalendarConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1000:
			activity.loadingView.setVisibility(View.VISIBLE);
			break;
		case 1001:
			activity.loadingView.setVisibility(View.GONE);
			@SuppressWarnings("unchecked")
			ArrayList<ThirdCalendarInfo> items = (ArrayList<ThirdCalendarInfo>) msg.obj;
			// The first result creates and attaches the adapter; later ones replace its list and
			// notify, keeping the same adapter.
			if (activity.adapter == null) {
				activity.adapter = new ThirdCalendarAdapter(activity);
				activity.adapter.setItems(items);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.setItems(items);
				activity.adapter.notifyDataSetChanged();
			}
			break;
		case 1002:
			activity.loadingView.setVisibility(View.GONE);
			CalendarUtils.showToast(activity.activity, "请求数据异常！！！");
			break;
		}
	}
}
