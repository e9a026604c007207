/*
 * On confirm, hands the dialog's list, with the flags set by taps, to its callback and then
 * dismisses; setCallback must have run first, since callback is used without a check.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ChoiceConfirmListener implements android.view.View.OnClickListener {

    final ChoiceDialog dialog;

    ChoiceConfirmListener(ChoiceDialog choiceDialog) {
        dialog = choiceDialog;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        dialog.callback.onSelected(dialog.choices);
        dialog.dismiss();
    }
}
