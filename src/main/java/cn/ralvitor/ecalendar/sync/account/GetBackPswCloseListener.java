/*
 * Closes GetBackPswActivity on a click, hiding the soft keyboard attached to its email field first
 * so the keyboard is not left on screen.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class GetBackPswCloseListener implements View.OnClickListener {
    final GetBackPswActivity activity;

    GetBackPswCloseListener(GetBackPswActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        CalendarUtils.hideKeyboard(activity.emailEdit);
        activity.finish();
    }
}
