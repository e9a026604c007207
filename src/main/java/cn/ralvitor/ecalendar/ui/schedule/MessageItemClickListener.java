/*
 * Handles a tap on a message row. If the row's summary badge is showing, it deletes the message in
 * the background and hides the badge. For type 2 messages it also deletes matching event rows by
 * sid and posts a reminder notice. After that, type 2 shows a cancelled-agenda toast and any other
 * type opens the task detail screen for the message's contentId.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.TaskUtil;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class MessageItemClickListener implements View.OnClickListener {
    final MessageViewHolder holder;
    final MessageCollectResponseBean.MessageData data;

    MessageItemClickListener(MessageViewHolder holder, MessageCollectResponseBean.MessageData data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Once the badge is hidden, a repeat tap on this holder skips the delete block and goes
        // straight to the toast or detail screen, until the badge is shown again.
        if (this.holder.messageSumView.getVisibility() == View.VISIBLE) {
            TaskUtil.executeTask(new DeleteMessageTask(this), new Void[0]);
            this.holder.messageSumView.setVisibility(View.GONE);
            if (this.data.type == 2) {
                CalendarDatabase.getInstance(this.holder.adapter.activity);
                CalendarDatabase.deleteEventRowsBySid(this.data.contentId);
                ReminderManager.getInstance(this.holder.adapter.activity);
                ReminderManager.postNotice(-1, "");
            }
        }

        // This check is independent of the badge, so a type 2 message always ends with the toast
        // and never opens the detail screen.
        if (this.data.type == 2) {
            CalendarUtils.showToast(this.holder.adapter.activity,
                    R.string.agenda_canceled);
        } else {
            TaskDetailNewVisionActivity.startWithSid(this.holder.adapter.activity, this
                    .data.contentId);
        }
    }
}
