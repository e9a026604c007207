/*
 * Opens the task editor when the plus button of a day is tapped. The editor is preset to the start
 * year, month and date of the given event, and the screen change is shown without a transition
 * animation.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 加号按钮：新建任务
 */
final class NewEventClickListener implements View.OnClickListener {

	final EventDayHolder holder;

	final CalendarEvent event;

	NewEventClickListener(EventDayHolder holder,CalendarEvent event) {
		this.holder = holder;
		this.event = event;
	}


	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent intent = new Intent(this.holder.context, AddTaskActivity.class);
		intent.putExtra("year", this.event.startYear);
		intent.putExtra("month", this.event.startMonth);
		intent.putExtra("date", this.event.startDate);
		intent.putExtra("sub_catid", 1000);
		// overridePendingTransition needs an Activity, so the holder's context must be one when
		// this listener is used.
		holder.context.startActivity(intent);
		((Activity) this.holder.context).overridePendingTransition(0, 0);
	}
}
