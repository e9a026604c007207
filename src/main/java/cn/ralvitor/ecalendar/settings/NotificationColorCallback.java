package cn.ralvitor.ecalendar.settings;

import android.graphics.Color;
import android.os.Build;

import java.util.ArrayList;

/**
 * Saves the color chosen in the dialog and updates the row label.
 */
final class NotificationColorCallback
        implements ChoiceCallback {

    final WeatherNotificationClickListener parent;

    NotificationColorCallback(WeatherNotificationClickListener weathernotificationclicklistener) {
        parent = weathernotificationclicklistener;
    }

    @Override
    public final void onSelected(ArrayList<ChoiceItem> arraylist) {
        int i = -100;
        for (int j = 0; j < arraylist.size(); j++) {
            if (((ChoiceItem) arraylist.get(j)).selected) {
                // The saved value is the row index minus one, matching how
                // WeatherNotificationClickListener pre-selects the row. Row 0 saves -1.
                parent.activity.settingsManager.setStyleIndex(j - 1);
                parent.activity.weatherTextColorText.setText(((ChoiceItem) arraylist.get(j)).name);
                parent.activity.createClickListener();
                int k;
                // Maps saved values 0 to 6 to opaque ARGB ints. 5 is built from RGB components.
                if (parent.activity.settingsManager.getStyleIndex() == 0)
                    k = -1;
                else
                if (parent.activity.settingsManager.getStyleIndex() == 1)
                    k = 0xff000000;
                else
                if (parent.activity.settingsManager.getStyleIndex() == 2)
                    k = -65536;
                else
                if (parent.activity.settingsManager.getStyleIndex() == 3)
                    k = -16711936;
                else
                if (parent.activity.settingsManager.getStyleIndex() == 4)
                    k = -16776961;
                else
                if (parent.activity.settingsManager.getStyleIndex() == 5)
                    k = Color.rgb(218, 112, 214);
                else
                if (parent.activity.settingsManager.getStyleIndex() == 6)
                    k = -256;
                else
                    k = i;
                if (k == i) {
                    int l = Build.VERSION.SDK_INT;
                }
            }
        }

    }
}
