/*
 * Handles a tap on an AlertTypeDialog option row: updates the selected flags in dialog.items, then
 * redraws the ticks through refreshTicks.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class OptionClickListener implements View.OnClickListener {
	final AlertTypeDialog dialog;
	final int index;

	OptionClickListener(AlertTypeDialog dialog, int index) {
		this.dialog = dialog;
		this.index = index;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Item 0 only ever becomes selected here, never unticked; any other item toggles, either
		// selected alone after clearSelection or simply deselected.
		if (index == 0) {
			if (!dialog.items.get(0).selected) {
				AlertTypeDialog.clearSelection(dialog);
				dialog.items.get(0).selected = true;
			}
		} else if (dialog.items.get(index).selected) {
			dialog.items.get(index).selected = false;
		} else {
			AlertTypeDialog.clearSelection(dialog);
			dialog.items.get(index).selected = true;
		}
		dialog.refreshTicks();
	}
}
