package cn.ralvitor.ecalendar.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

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
		// The position indexes configs directly. That is the same list the load thread handed to
		// the adapter, so rows and entries line up.
		ThirdCalendarInfo calendaInfo = activity.configs.get(arg2);
		Intent intent = new Intent(activity.activity,
				ThirdCalendarAccountActivity.class);
		intent.putExtra("service", calendaInfo.service);
		intent.putExtra("name", calendaInfo.name);
		intent.putExtra("type", calendaInfo.type);
		activity.activity.startActivity(intent);
	}
}
