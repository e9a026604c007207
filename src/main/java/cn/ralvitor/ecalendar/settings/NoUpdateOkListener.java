/*
 * OK button of the dialog shown when the checked version is not newer than the installed one; it
 * passes the click to VdsAgent and only closes the dialog.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NoUpdateOkListener
        implements android.view.View.OnClickListener {

    final UserSettingsHandler handler;
    final CustomDialog dialog;

    NoUpdateOkListener(UserSettingsHandler userSettingsHandler, CustomDialog customDialog) {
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
