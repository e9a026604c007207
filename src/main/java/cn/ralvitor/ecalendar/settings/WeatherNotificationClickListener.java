/*
 * One click listener for the weather notification settings screen, which dispatches on the clicked
 * view. The status check box flips a stored flag and broadcasts a fixed action. The text color,
 * temperature unit and update cycle rows each build a ChoiceDialog from a string array with the
 * current setting checked, and hand confirmation to NotificationColorCallback,
 * TemperatureUnitCallback or UpdateCycleCallback. The back button finishes the activity. Those
 * callbacks reach the activity through this listener's activity field.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class WeatherNotificationClickListener implements android.view.View.OnClickListener {

    final WeatherNotificationSettingActivity activity;

    WeatherNotificationClickListener(WeatherNotificationSettingActivity weatherNotificationSettingActivity) {
        activity = weatherNotificationSettingActivity;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view == activity.weatherStatusCheckBox) {
            // The new state comes from the stored flag, not from the box, so the box is then
            // forced to match whatever was saved.
            boolean enabled = !activity.settingsManager.isSoundEnabled();
            activity.settingsManager.setSoundEnabled(enabled);
            activity.weatherStatusCheckBox.setChecked(enabled);
            activity.setWeatherViewsEnabled(enabled);
            // The same action is broadcast whether the flag turned on or off.
            activity.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CC_ETOUCH_ECALENDAR_viewHideNotification"));
        } else {
            if (view == activity.weatherTextColorLayout) {
                ArrayList<ChoiceItem> choices = new ArrayList<>();
                int count = activity.statusTextColors.length;
                // Example: a stored style index of 2 checks row 3, while a value below -1 or at
                // least count - 1 leaves no row checked.
                int styleIndex = activity.settingsManager.getStyleIndex();
                for (int row = 0; row < count; row++) {
                    ChoiceItem item = new ChoiceItem();
                    item.name = activity.statusTextColors[row];
                    // The stored color is the row index minus one. Row 0 matches a stored -1, and
                    // row 1 matches a stored 0. NotificationColorCallback saves row - 1, so both
                    // sides must keep this offset.
                    if (styleIndex == row - 1) {
                        item.selected = true;
                    }
                    choices.add(item);
                }

                // Each tap builds a fresh dialog and list, so flag changes in an abandoned dialog
                // never reach the stored setting.
                ChoiceDialog dialog = new ChoiceDialog(activity);
                dialog.setChoices(choices);
                dialog.setCallback(new NotificationColorCallback(this));
                dialog.setTitleText(activity.getString(R.string.weather_notification_text_color));
                dialog.show();
            } else
            if (view == activity.tempUnitLayout) {
                ArrayList<ChoiceItem> choices = new ArrayList<>();
                int count = activity.tempUnits.length;
                // Here the row equals the stored country code, the same index
                // TemperatureUnitCallback saves, so code 1 checks row 1; a code past the array
                // leaves no row checked.
                int unitIndex = activity.settingsManager.getCountryCode();
                for (int row = 0; row < count; row++) {
                    ChoiceItem item = new ChoiceItem();
                    item.name = activity.tempUnits[row];
                    if (unitIndex == row) {
                        item.selected = true;
                    }
                    choices.add(item);
                }

                ChoiceDialog dialog = new ChoiceDialog(activity);
                dialog.setChoices(choices);
                dialog.setCallback(new TemperatureUnitCallback(this));
                dialog.setTitleText(activity.getString(R.string.temp_unit));
                dialog.show();
            } else {
                if (view == activity.backButton) {
                    activity.finish();
                    return;
                } else
                if (view == activity.settingsWidgetLayout) {
                    ArrayList<ChoiceItem> choices = new ArrayList<>();
                    int count = activity.weatherCycles.length;
                    long syncInterval = activity.settingsManager.getSyncInterval();
                    // Any stored interval other than the four listed, -1 included, checks row 0;
                    // for example, 21600000 checks row 2.
                    int selectedRow = 0;
                    if (syncInterval == 10800000L) {
                        selectedRow = 1;
                    } else if (syncInterval == 21600000L) {
                        selectedRow = 2;
                    } else if (syncInterval == 43200000L) {
                        selectedRow = 3;
                    } else if (syncInterval == 86400000L) {
                        selectedRow = 4;
                    }
                    // The rows come from weatherCycles and must stay in the order that
                    // UpdateCycleCallback maps to intervals.
                    for (int row = 0; row < count; row++) {
                        ChoiceItem item = new ChoiceItem();
                        item.name = activity.weatherCycles[row];
                        if (selectedRow == row) {
                            item.selected = true;
                        }
                        choices.add(item);
                    }

                    ChoiceDialog dialog = new ChoiceDialog(activity);
                    dialog.setChoices(choices);
                    dialog.setCallback(new UpdateCycleCallback(this));
                    dialog.setTitleText(activity.getString(R.string.settings_weatherCycle));
                    dialog.show();
                    return;
                }
            }
        }
    }
}
