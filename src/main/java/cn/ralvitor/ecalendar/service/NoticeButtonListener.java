/*
 * Routes taps on a notice reminder by comparing the tapped view with laterButton,
 * laterTomorrowButton and closeButton, then calling the matching activity action. Any other view
 * is ignored.
 */
package cn.ralvitor.ecalendar.service;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NoticeButtonListener implements View.OnClickListener {
    final NoticeRemindActivity activity;

    NoticeButtonListener(NoticeRemindActivity noticeRemindActivity) {
        this.activity = noticeRemindActivity;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        // The click is reported to VdsAgent before any button action runs.
        VdsAgent.onClick(this, view);
        if (view == this.activity.laterButton) {
            NoticeRemindActivity.snoozeFifteenMinutes(this.activity);
        } else if (view == this.activity.laterTomorrowButton) {
            NoticeRemindActivity.remindTomorrow(this.activity);
        } else if (view == this.activity.closeButton) {
            this.activity.finishWithCallback();
        }
    }
}
