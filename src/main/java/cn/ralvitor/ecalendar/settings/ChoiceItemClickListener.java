package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Keeps exactly one row selected. Tapping the row that is already selected does nothing, so a
 * selection cannot be cleared.
 */
final class ChoiceItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ChoiceDialog dialog;

    ChoiceItemClickListener(ChoiceDialog choicedialog) {
        dialog = choicedialog;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        VdsAgent.onItemClick(this, adapterview, view, i, l);
        if (!((ChoiceItem) dialog.choices.get(i)).selected) {
            for (int j = 0; j < dialog.choices.size(); j++) {
                ((ChoiceItem) dialog.choices.get(j)).selected = j == i;
            }

            dialog.adapter.notifyDataSetChanged();
        }
    }
}
