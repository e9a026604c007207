/*
 * Negative button of the new-version dialog: it passes the click to VdsAgent and closes the dialog
 * without downloading, leaving the stored update flags as they are.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UpdateCancelListener
        implements android.view.View.OnClickListener {

    final UserSettingsHandler handler;
    final CustomDialog dialog;

    UpdateCancelListener(UserSettingsHandler userSettingsHandler, CustomDialog customDialog) {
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
