/*
 * On click, clears the repeat settings, completed dates and stop date of the task held by the
 * listener's header. It then applies the captured start and end date and time through
 * TaskDetailHeader.applyTimeChange, passing the animate flag and true.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ResetClickListener implements View.OnClickListener { 
    final TimeChangeListener host;
    final boolean animate;
    final int[] startDate;
    final int[] startTime;
    final int[] endDate;
    final int[] endTime;
			
    ResetClickListener (TimeChangeListener host, boolean animate, int[] startDate, int[] startTime, int[] endDate, int[] endTime) {
        this.host = host;
        this.animate = animate;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endDate = endDate;
        this.endTime = endTime;
    }
		  								
    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before any task changes.
        VdsAgent.onClick(this, v);
        // These fields are cleared before applyTimeChange runs, so it sees the task with no cycle,
        // completions or stop date.
        host.host.task.cycle = 0;
        host.host.task.cycleWeek = 0;
        host.host.task.lastHappenDate = 0;
        host.host.task.completeDates.clear();
        host.host.task.stopDate = 0;
        TaskDetailHeader.applyTimeChange(host.host, animate, startDate, startTime, endDate, endTime, true);	
    }
}
