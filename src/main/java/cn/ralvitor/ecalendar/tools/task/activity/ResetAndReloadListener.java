/*
 * Clears the repeat settings of the task being edited in AddTaskActivity, reached through the
 * SetTimeListener's activity field. It then passes resetFlag and the start and end date and time
 * arrays captured when this listener was built to AddTaskActivity.setTime.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ResetAndReloadListener implements View.OnClickListener {
    final SetTimeListener owner;
    final boolean resetFlag;
    /**
     * The arrays are held by reference, so whatever they contain at click time is what setTime
     * receives.
     */
    final int[] startDate;
    final int[] startTime;
    final int[] endDate;
    final int[] endTime;

    ResetAndReloadListener(SetTimeListener owner, boolean resetFlag, int[] startDate, int[] startTime, int[] endDate, int[] endTime) {
        this.owner = owner;
        this.resetFlag = resetFlag;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endDate = endDate;
        this.endTime = endTime;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // All four cycle fields are cleared before setTime, so the task reaches it with no
        // repeat cycle.
        this.owner.activity.task.cycle = 0;
        this.owner.activity.task.cycleWeek = 0;
        this.owner.activity.task.lastHappenDate = 0;
        this.owner.activity.task.stopDate = 0;
        AddTaskActivity.setTime(this.owner.activity, this.resetFlag, this.startDate, this.startTime, this.endDate, this.endTime);
    }
}
