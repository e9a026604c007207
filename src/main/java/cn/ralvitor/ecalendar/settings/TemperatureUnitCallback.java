package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.common.CalendarPrefs;

import java.util.ArrayList;

/**
 * Saves the chosen temperature unit as its row index.
 */
final class TemperatureUnitCallback
        implements ChoiceCallback {

    final WeatherNotificationClickListener parent;

    TemperatureUnitCallback(WeatherNotificationClickListener clickListener) {
        parent = clickListener;
    }

    @Override
    public final void onSelected(ArrayList<ChoiceItem> choices) {
        for (int row = 0; row < choices.size(); row++) {
            if (choices.get(row).selected) {
                parent.activity.settingsManager.setCountryCode(row);
                // A unit chosen here is kept when the login screens switch the region.
                CalendarPrefs.getInstance(parent.activity).setTemperatureUnitSet();
                // The label is read from tempUnits at the same index. The choices must
                // therefore be built from that array, in that order.
                parent.activity.tempUnitText.setText(parent.activity.tempUnits[row]);
                parent.activity.createClickListener();
                // Notified only after the new unit has been saved.
                WeatherNotificationSettingActivity.notifyTemperatureUnitChanged(parent.activity);
            }
        }

    }
}
