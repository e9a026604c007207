/*
 * Supplies wheel labels from a list of strings that setItems replaces. The wheel reads
 * getItemsCount and getItemText(i).
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.content.Context;

import cn.ralvitor.ecalendar.tools.spinnerwheel.adapters.TextWheelAdapter;

import java.util.ArrayList;

final class CycleWheelAdapter extends TextWheelAdapter {
	private ArrayList<String> items;
	final CycleChooseDialog owner;

	protected CycleWheelAdapter(CycleChooseDialog dialog, Context context) {
		super(context);
		items = new ArrayList<String>();
		owner = dialog;
	}

	public final void setItems(ArrayList<String> itemList) {
		items.clear();
		// A null list leaves the adapter empty. The entries are copied, so later changes to the
		// given list do not appear.
		if (itemList != null)
			items.addAll(itemList);
	}

	@Override
	protected final CharSequence getItemText(int i) {
		return items.get(i);
	}

	@Override
	public final int getItemsCount() {
		return items.size();
	}
}
