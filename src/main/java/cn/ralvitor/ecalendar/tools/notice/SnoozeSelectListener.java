/*
 * Carries the snooze choice dialog's result back to the fragment as a row position, so the index
 * passed is the row's place in the list the dialog returns.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.settings.ChoiceCallback;
import cn.ralvitor.ecalendar.settings.ChoiceItem;

import java.util.ArrayList;

/**
 * The snooze choice dialog's OK: the first selected row goes to AlarmSettingFragment.onSnoozeSelected.
 */
final class SnoozeSelectListener implements ChoiceCallback {
    final AlarmSettingFragment fragment;

    SnoozeSelectListener(AlarmSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected(ArrayList<ChoiceItem> items) {
        // Rows are scanned in order and the first hit returns, so later selected rows are ignored;
        // with none selected, or an empty list, the fragment is not called.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                AlarmSettingFragment.onSnoozeSelected(fragment, i);
                return;
            }
        }
    }
}
