/*
 * Handles a tap on a schedule row's surface: after notifying VdsAgent it passes the bound
 * WeatherEvent to the owner's EventActionHandler, closes the row's swipe layout and logs a
 * "weekView" "itemClick" stat.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.view.View;

import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.manager.EventStats;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ScheduleItemClickListener implements View.OnClickListener {
	
	final ScheduleViewHolder owner;
	
	final WeatherEvent event;

	ScheduleItemClickListener(ScheduleViewHolder owner, WeatherEvent event) {
		this.owner = owner;
		this.event = event;
	}
	
	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		owner.listener.openItem(event);
		owner.swipeLayout.close();
		EventStats.logEvent("weekView", "itemClick");
	}
}
