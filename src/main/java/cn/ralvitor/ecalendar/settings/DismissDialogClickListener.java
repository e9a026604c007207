/*
 * Click listener that reports the click to the VdsAgent analytics agent and then dismisses the
 * dialog it was built with; onClick uses only the dialog, not the AboutActivity.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DismissDialogClickListener implements View.OnClickListener {
    final AboutActivity aboutActivity;
    final CustomDialog dialog;

    DismissDialogClickListener(AboutActivity aboutActivity, CustomDialog customDialog) {
        this.aboutActivity = aboutActivity;
        this.dialog = customDialog;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
    	VdsAgent.onClick(this, view);
        this.dialog.dismiss();
    }
}
