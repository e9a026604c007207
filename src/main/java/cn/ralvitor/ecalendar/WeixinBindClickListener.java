/*
 * Opens PersonalCenterActivity with the boolean extra "direct_weixin" set to true, started from
 * the activity's context. It then hides the content layout. The click is passed to VdsAgent first.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class WeixinBindClickListener implements View.OnClickListener {
    final TimeMasterActivity activity;

    WeixinBindClickListener(TimeMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(activity.context, PersonalCenterActivity.class);
        intent.putExtra("direct_weixin", true);
        activity.context.startActivity(intent);
        // The layout is hidden after startActivity, so it is gone when the user returns.
        activity.contentLayout.setVisibility(View.GONE);
    }
}
