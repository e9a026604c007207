/*
 * Saves the weather sync interval picked in the update-cycle dialog and shows the matching label
 * from activity.weatherCycles.
 */
package cn.ralvitor.ecalendar.settings;

import java.util.ArrayList;

final class UpdateCycleCallback
        implements ChoiceCallback {

    final WeatherNotificationClickListener parent;

    UpdateCycleCallback(WeatherNotificationClickListener clickListener) {
        parent = clickListener;
    }

    @Override
    public final void onSelected(ArrayList<ChoiceItem> choices) {
        long interval = -1L;
        for (int row = 0; row < choices.size(); row++) {
            if (choices.get(row).selected) {
                // Rows 0 to 4 map to -1, 10800000, 21600000, 43200000 and 86400000, and
                // WeatherNotificationClickListener maps stored values back to rows, so both tables
                // must change together. A row past 4 matches no case and saves the interval
                // already held, which is -1 unless an earlier checked row set one.
                switch (row) {
                    case 0:
                        interval = -1L;
                        break;

                    case 1:
                        interval = 10800000L;
                        break;

                    case 2:
                        interval = 21600000L;
                        break;

                    case 3:
                        interval = 43200000L;
                        break;

                    case 4:
                        interval = 86400000L;
                        break;
                }
                parent.activity.settingsManager.setSyncInterval(interval);
                parent.activity.weatherCycleText.setText(parent.activity.weatherCycles[row]);
            }
        }

    }
}
