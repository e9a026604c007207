/*
 * Toggles the selection of a tapped row in the import list; the adapter then redraws the row and
 * updates the select-all image.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ImportItemClickListener implements AdapterView.OnItemClickListener {
    final ImportFaceBookBirthdayActivity activity;

    ImportItemClickListener(ImportFaceBookBirthdayActivity importFaceBookBirthdayActivity) {
        this.activity = importFaceBookBirthdayActivity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        VdsAgent.onItemClick(this, adapterView, view, position, id);
        // Stores the tapped position itself in selectedCount, not a count of selected rows.
        this.activity.selectedCount = position;
        // Chooses between deselect and select from the row's current state, so each tap flips it.
        if (this.activity.adapter.isItemSelected(position)) {
            this.activity.adapter.deselectItem(position);
        } else {
            this.activity.adapter.selectItem(position);
        }
    }
}
