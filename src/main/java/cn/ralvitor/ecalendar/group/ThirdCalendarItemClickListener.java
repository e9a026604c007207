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
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// The position indexes configs directly. The load thread may replace or clear that list,
		// so read it once and ignore taps that fall outside it.
		List<ThirdCalendarInfo> configs = activity.configs;
		if (configs == null || position < 0 || position >= configs.size()) {
			return;
		}
		ThirdCalendarInfo calendarInfo = configs.get(position);
		Intent intent = new Intent(activity.activity,
				ThirdCalendarAccountActivity.class);
		intent.putExtra("service", calendarInfo.service);
		intent.putExtra("name", calendarInfo.name);
		intent.putExtra("type", calendarInfo.type);
		activity.activity.startActivity(intent);
	}
}
