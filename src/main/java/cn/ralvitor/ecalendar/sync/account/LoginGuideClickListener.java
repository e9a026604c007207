/*
 * Click listener for LoginGuideActivity whose whole action is passing the click to VdsAgent; it
 * changes no state on the activity.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LoginGuideClickListener implements View.OnClickListener {
    final LoginGuideActivity activity;

    LoginGuideClickListener(LoginGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
