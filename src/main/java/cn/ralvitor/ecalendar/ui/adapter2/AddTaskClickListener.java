/*
 * Handles a tap on a day cell by opening AddTaskActivity for that cell's date with sub_catid 1000.
 * It then tells the holder's date listener, if one is set, which day was tapped.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AddTaskClickListener implements View.OnClickListener {
    final DayViewHolder header;
    final DayCell item;

    AddTaskClickListener(DayViewHolder header, DayCell item) {
        this.header = header;
        this.item = item;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(header.context, AddTaskActivity.class);
        intent.putExtra("year", this.item.year);
        intent.putExtra("month", this.item.month);
        intent.putExtra("date", this.item.day);
        intent.putExtra("sub_catid", 1000);
        this.header.context.startActivity(intent);
        ((Activity) this.header.context).overridePendingTransition(0, 0);
        if (this.header.listener != null) {
            this.header.listener.onDateClick(this.item.year, this.item.month, this.item.day);
        }
    }
}
