/*
 * Retry button of the check-failed dialog shown for message 13: it passes the click to VdsAgent,
 * calls activity.checkUpdate with the application context, then closes the dialog.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ErrorRetryListener
        implements android.view.View.OnClickListener {

    final UserSettingsHandler handler;
    final CustomDialog dialog;

    ErrorRetryListener(UserSettingsHandler userSettingsHandler, CustomDialog customDialog) {
        handler = userSettingsHandler;
        dialog = customDialog;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        handler.activity.checkUpdate(handler.activity.getApplicationContext());
        dialog.dismiss();
    }
}
