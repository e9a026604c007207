/*
 * Click handler that passes the click to VdsAgent, opens the phone entry screen with the
 * "TypeBind" type, and then hides the activity's content layout.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class BindAccountClickListener implements View.OnClickListener {
    final TimeMasterActivity activity;

    BindAccountClickListener(TimeMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The screen is launched from the host's activity field with two empty strings.
        PhoneFirstActivity.launch(activity.activity, "", "", "TypeBind");
        // The layout is hidden only after the launch call, so it is gone when the user returns.
        activity.contentLayout.setVisibility(View.GONE);
    }
}
