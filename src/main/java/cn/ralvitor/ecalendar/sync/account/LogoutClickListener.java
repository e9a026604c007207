/*
 * On a logout click, reports the click to VdsAgent and starts the logout on a worker thread.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.view.View;

import cn.ralvitor.ecalendar.common.SettingsManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LogoutClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    LogoutClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        Context ctx = activity.getApplicationContext();
        new LogoutThread(activity, ctx).start();
        // Runs on the UI thread right after start() and does not wait, so it may happen before or
        // while LogoutThread works.
        SettingsManager.getInstance(activity.context).setSecretSalt("");
    }
}
