/*
 * Passes the position of the row chosen in the gender dialog to PersonalInfoActivity.updateGender.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.settings.ChoiceCallback;
import cn.ralvitor.ecalendar.settings.ChoiceItem;

import java.util.ArrayList;

/**
 * The gender dialog lists female (0) then male (1); the selected position is the gender.
 */
final class GenderChoiceCallback implements ChoiceCallback {
    final PersonalInfoActivity activity;

    GenderChoiceCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(ArrayList<ChoiceItem> items) {
        // Only the first selected row counts; when no row is selected, the gender is left
        // unchanged.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                activity.updateGender(i);
                return;
            }
        }
    }
}
