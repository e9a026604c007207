/*
 * On a tap, opens the reminder's notice item through EventActionHandler, using the activity held
 * in the reminder's activity field, then finishes that activity.
 */
package cn.ralvitor.ecalendar.service;

import android.view.View;

import cn.ralvitor.ecalendar.manager.EventActionHandler;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NoticeCancelListener implements View.OnClickListener {
    final NoticeRemindActivity activity;

    NoticeCancelListener(NoticeRemindActivity noticeRemindActivity) {
        this.activity = noticeRemindActivity;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        new EventActionHandler(this.activity.activity).openItem(this.activity.notice);
        this.activity.activity.finish();
    }
}
