package cn.ralvitor.ecalendar.settings;

import java.util.ArrayList;

/**
 * Converts the chosen row into an update cycle in milliseconds and saves it.
 */
final class UpdateCycleCallback
        implements ChoiceCallback {

    final WeatherNotificationClickListener parent;

    UpdateCycleCallback(WeatherNotificationClickListener weathernotificationclicklistener) {
        parent = weathernotificationclicklistener;
    }

    @Override
    public final void onSelected(ArrayList<ChoiceItem> arraylist) {
        // Row 0, and any row index above 4, saves -1.
        long l = -1L;
        for (int i = 0; i < arraylist.size(); i++) {
            if (((ChoiceItem) arraylist.get(i)).selected) {
                switch (i) {
                    case 0:
                        l = -1L;
                        break;

                    case 1:
                        // 3 h × 3600000 ms = 10800000. Rows 2 to 4 are 6 h, 12 h and 24 h in the
                        // same way.
                        l = 10800000L;
                        break;

                    case 2:
                        l = 21600000L;
                        break;

                    case 3:
                        l = 43200000L;
                        break;

                    case 4:
                        l = 86400000L;
                        break;
                }
                parent.activity.settingsManager.setSyncInterval(l);
                parent.activity.weatherCycleText.setText(parent.activity.weatherCycles[i]);
            }
        }

    }
}
