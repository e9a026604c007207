/*
 * Reports the result of sending an SMS invite as a toast on the members screen's application
 * context: a sent message on success and a send-failed message on failure.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.InviteSmsListener;

import im.ecloud.ecalendar.pro.R;

final class SmsSendCallback implements InviteSmsListener {
    final MembersActivity activity;

    SmsSendCallback(MembersActivity membersActivity) {
        this.activity = membersActivity;
    }

    @Override
    public final void onSuccess() {
        CalendarUtils.showToast(this.activity.appContext, R.string.sms_has_send);
    }

    @Override
    public final void onFailure() {
        CalendarUtils.showToast(this.activity.appContext, R.string.send_sms_failed);
    }
}
