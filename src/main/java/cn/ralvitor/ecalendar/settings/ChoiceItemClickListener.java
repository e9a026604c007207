/*
 * Gives the dialog's rows radio-button behavior: tapping an unchecked row checks it, clears all
 * the others, then redraws the list.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ChoiceItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ChoiceDialog dialog;

    ChoiceItemClickListener(ChoiceDialog choiceDialog) {
        dialog = choiceDialog;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Tapping the row that is already checked changes nothing, so the checked row cannot be
        // cleared. Example: flags false, true, false and a tap on row 2 give false, false, true.
        if (!dialog.choices.get(position).selected) {
            for (int row = 0; row < dialog.choices.size(); row++) {
                dialog.choices.get(row).selected = row == position;
            }

            dialog.adapter.notifyDataSetChanged();
        }
    }
}
