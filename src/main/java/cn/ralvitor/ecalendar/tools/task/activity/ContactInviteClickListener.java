/*
 * Click handler for the SMS-invite choice of one contact: it reports the click to the GrowingIO
 * agent, closes the members screen's SMS dialog and asks the activity to request an invite link
 * for the contact captured at construction.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ContactInviteClickListener implements View.OnClickListener {
    final MembersActivity activity;
    final ContactBean contact;
    final StringBuilder builder;

    ContactInviteClickListener(MembersActivity membersActivity, ContactBean contactBean, StringBuilder stringBuilder) {
        this.activity = membersActivity;
        this.contact = contactBean;
        this.builder = stringBuilder;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The dialog is closed before the link request starts, so it is no longer showing when the
        // request begins.
        this.activity.smsDialog.dismiss();
        this.activity.requestInviteLink(this.contact);
    }
}
