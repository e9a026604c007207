/*
 * Maps a two-option choice onto commonSettings.setMenuFlag: a selected first item stores 0 and
 * anything else stores 1, and defaultTimeText shows the defaultTimeOptions entry at that same
 * index.
 */
package cn.ralvitor.ecalendar.settings;

import java.util.ArrayList;

final class RemindChoiceCallback implements ChoiceCallback {
    final RemindSettingActivity activity;

    RemindChoiceCallback(RemindSettingActivity remindSettingActivity) {
        this.activity = remindSettingActivity;
    }

    @Override
    public final void onSelected(ArrayList<ChoiceItem> list) {
        // list needs at least one item; only item 0 is checked.
        if (list.get(0).selected) {
            this.activity.commonSettings.setMenuFlag(0);
            this.activity.defaultTimeText.setText(this.activity.defaultTimeOptions[0]);
            return;
        }
        this.activity.commonSettings.setMenuFlag(1);
        this.activity.defaultTimeText.setText(this.activity.defaultTimeOptions[1]);
    }
}
