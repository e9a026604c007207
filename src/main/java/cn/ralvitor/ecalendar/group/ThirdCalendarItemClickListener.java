package cn.ralvitor.ecalendar.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ThirdCalendarItemClickListener implements AdapterView.OnItemClickListener {
	final ThirdCalendarConfigActivity activity;

	ThirdCalendarItemClickListener(ThirdCalendarConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		VdsAgent.onItemClick(this, arg0, arg1, arg2, arg3);
		// The position indexes configs directly. The load thread may replace or clear that list,
		// so read it once and ignore taps that fall outside it.
		List<ThirdCalendarInfo> configs = activity.configs;
		if (configs == null || arg2 < 0 || arg2 >= configs.size()) {
			return;
		}
		ThirdCalendarInfo calendaInfo = configs.get(arg2);
		Intent intent = new Intent(activity.activity,
				ThirdCalendarAccountActivity.class);
		intent.putExtra("service", calendaInfo.service);
		intent.putExtra("name", calendaInfo.name);
		intent.putExtra("type", calendaInfo.type);
		activity.activity.startActivity(intent);
	}
}
