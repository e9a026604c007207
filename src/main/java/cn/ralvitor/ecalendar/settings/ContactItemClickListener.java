/*
 * Toggles a contact row's selection when it is tapped. The tap is first reported to the GrowingIO
 * agent, then the tapped position is stored in the activity's contactIndex. Finally the adapter
 * flips that row between selected and unselected.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ImportContactBirthdayActivity activity;

    ContactItemClickListener(ImportContactBirthdayActivity importActivity) {
        super();
        activity = importActivity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int index,
            long id) {
        VdsAgent.onItemClick(this, parent, view, index, id);
        activity.contactIndex = index;

        // A second tap on the same row undoes the first, so selection state lives only in the
        // adapter.
        if (!activity.adapter.isItemSelected(index))
            activity.adapter.selectItem(index);
        else
            activity.adapter.deselectItem(index);


    }
}
