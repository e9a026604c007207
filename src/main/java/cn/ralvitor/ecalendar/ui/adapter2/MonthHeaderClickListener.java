/*
 * Handles the add button on a day header. It reports the click to GrowingIO's VdsAgent, then opens
 * AddTaskActivity with the clicked cell's year, month and day and a sub_catid of 1000, with no
 * transition animation.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class MonthHeaderClickListener implements View.OnClickListener {

    final MonthHeaderHolder holder;

    final DayCell day;

    MonthHeaderClickListener(MonthHeaderHolder holder, DayCell day) {
        this.holder = holder;
        this.day = day;
    }


    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(this.holder.context, AddTaskActivity.class);
        intent.putExtra("year", this.day.year);
        intent.putExtra("month", this.day.month);
        intent.putExtra("date", this.day.day);
        intent.putExtra("sub_catid", 1000);
        // The holder's context must be an Activity, because it is cast right after starting the
        // activity to turn the transition off.
        holder.context.startActivity(intent);
        ((Activity) this.holder.context).overridePendingTransition(0, 0);
    }
}
