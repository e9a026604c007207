package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

/**
 * Handles the rows on the weather notification settings screen. Each list row opens a ChoiceDialog
 * with the current value pre-selected.
 */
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
            // The stored flag is flipped and saved, and then the switch and the dependent views
            // follow the new value.
            boolean flag = !activity.settingsManager.isSoundEnabled();
            activity.settingsManager.setSoundEnabled(flag);
            activity.weatherStatusCheckBox.setChecked(flag);
            activity.setWeatherViewsEnabled(flag);
            // Broadcast so the notification reacts to the new hidden state.
            activity.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CC_ETOUCH_ECALENDAR_viewHideNotification"));
        } else {
            if (view == activity.weatherTextColorLayout) {
                ArrayList<ChoiceItem> arraylist = new ArrayList<>();
                int i = activity.statusTextColors.length;
                int l = activity.settingsManager.getStyleIndex();
                for (int j = 0; j < i; j++) {
                    ChoiceItem choiceitem2 = new ChoiceItem();
                    choiceitem2.name = activity.statusTextColors[j];
                    // The stored color is the row index minus one. Row 0 matches a stored -1, and
                    // row 1 matches a stored 0. NotificationColorCallback saves j - 1, so both
                    // sides must keep this offset.
                    if (l == j - 1) {
                        choiceitem2.selected = true;
                    }
                    arraylist.add(choiceitem2);
                }

                ChoiceDialog choicedialog1 = new ChoiceDialog(activity);
                choicedialog1.setChoices(arraylist);
                choicedialog1.setCallback(new NotificationColorCallback(this));
                choicedialog1.setTitleText(activity.getString(R.string.weather_notification_text_color));
                choicedialog1.show();
            } else
            if (view == activity.tempUnitLayout) {
                ArrayList<ChoiceItem> arraylist1 = new ArrayList<>();
                int k = activity.tempUnits.length;
                int i1 = activity.settingsManager.getCountryCode();
                for (int j1 = 0; j1 < k; j1++) {
                    ChoiceItem choiceitem1 = new ChoiceItem();
                    choiceitem1.name = activity.tempUnits[j1];
                    // The temperature unit is stored as the row index itself.
                    if (i1 == j1) {
                        choiceitem1.selected = true;
                    }
                    arraylist1.add(choiceitem1);
                }

                ChoiceDialog choicedialog = new ChoiceDialog(activity);
                choicedialog.setChoices(arraylist1);
                choicedialog.setCallback(new TemperatureUnitCallback(this));
                choicedialog.setTitleText(activity.getString(R.string.temp_unit));
                choicedialog.show();
            } else {
                if (view == activity.backButton) {
                    activity.finish();
                    return;
                } else
                if (view == activity.settingsWidgetLayout) {
                    ArrayList<ChoiceItem> arraylist2 = new ArrayList<>();
                    int l1 = activity.weatherCycles.length;
                    long l3 = activity.settingsManager.getSyncInterval();
                    // Any stored cycle that matches none of the values below pre-selects row 0.
                    int j2 = 0;
                    // The cycles are in milliseconds: 10800000 = 3 h, 21600000 = 6 h, 43200000 =
                    // 12 h, 86400000 = 24 h. Rows 1 to 4 must match the values UpdateCycleCallback
                    // saves.
                    if (l3 == 10800000L) {
                        j2 = 1;
                    } else if (l3 == 21600000L) {
                        j2 = 2;
                    } else if (l3 == 43200000L) {
                        j2 = 3;
                    } else if (l3 == 86400000L) {
                        j2 = 4;
                    }
                    for (int k2 = 0; k2 < l1; k2++) {
                        ChoiceItem choiceitem = new ChoiceItem();
                        choiceitem.name = activity.weatherCycles[k2];
                        if (j2 == k2) {
                            choiceitem.selected = true;
                        }
                        arraylist2.add(choiceitem);
                    }

                    ChoiceDialog choicedialog2 = new ChoiceDialog(activity);
                    choicedialog2.setChoices(arraylist2);
                    choicedialog2.setCallback(new UpdateCycleCallback(this));
                    choicedialog2.setTitleText(activity.getString(R.string.settings_weatherCycle));
                    choicedialog2.show();
                    return;
                }
            }
        }
    }
}
