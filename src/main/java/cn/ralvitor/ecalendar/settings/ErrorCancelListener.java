/*
 * Negative button of the check-failed dialog shown for message 13; it passes the click to VdsAgent
 * and closes the dialog without starting another check.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ErrorCancelListener
        implements android.view.View.OnClickListener {

    final UserSettingsHandler handler;
    final CustomDialog dialog;

    ErrorCancelListener(UserSettingsHandler userSettingsHandler, CustomDialog customDialog) {
        handler = userSettingsHandler;
        dialog = customDialog;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        dialog.dismiss();
    }
}
