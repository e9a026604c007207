/*
 * Empties the phone field of PhoneFirstActivity and returns focus to it when the clear control is
 * tapped.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ClearPhoneClickListener implements View.OnClickListener {
    final PhoneFirstActivity activity;

    ClearPhoneClickListener(PhoneFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the analytics SDK before the listener does its own work.
        VdsAgent.onClick(this, view);
        activity.phoneEdit.setText("");
        activity.phoneEdit.requestFocus();
    }
}
