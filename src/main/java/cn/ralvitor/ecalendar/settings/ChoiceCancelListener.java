/*
 * Closes a ChoiceDialog without calling its callback; flags already changed by taps stay changed
 * in the list the caller passed to setChoices.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ChoiceCancelListener implements android.view.View.OnClickListener {

    final ChoiceDialog dialog;

    ChoiceCancelListener(ChoiceDialog choiceDialog) {
        dialog = choiceDialog;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        dialog.dismiss();
    }
}
