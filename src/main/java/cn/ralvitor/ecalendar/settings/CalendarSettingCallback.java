/*
 * Applies a single-choice dialog result by saving the chosen index with setVersionCode and showing
 * the label at that index of names in weekStartText.
 */
package cn.ralvitor.ecalendar.settings;

import java.util.ArrayList;

final class CalendarSettingCallback implements ChoiceCallback {
    final CalendarSettingActivity activity;
    final String[] names;

    CalendarSettingCallback(CalendarSettingActivity calendarSettingActivity, String[] names) {
        this.activity = calendarSettingActivity;
        this.names = names;
    }

    @Override
    public final void onSelected(ArrayList<ChoiceItem> list) {
        for (int i = 0; i < list.size(); i++) {
            // A row that already matches the stored code is skipped, so picking the current choice
            // again writes nothing; names needs an entry for every list index.
            if (list.get(i).selected && i != this.activity.settings.getVersionCode()) {
                this.activity.settings.setVersionCode(i);
                this.activity.weekStartText.setText(this.names[i]);
            }
        }
    }
}
