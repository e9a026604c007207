/*
 * Applies the text color picked in the weather notification color dialog. For the checked row it
 * saves row - 1 as the style index, shows that row's name in weatherTextColorText and calls
 * createClickListener on the activity.
 */
package cn.ralvitor.ecalendar.settings;

import android.graphics.Color;
import android.os.Build;

import java.util.ArrayList;

final class NotificationColorCallback
        implements ChoiceCallback {

    final WeatherNotificationClickListener parent;

    NotificationColorCallback(WeatherNotificationClickListener clickListener) {
        parent = clickListener;
    }

    @Override
    public final void onSelected(ArrayList<ChoiceItem> choices) {
        int noColor = -100;
        // The loop does not stop at the first match, so every checked row is applied in turn,
        // though the dialog leaves at most one. If no row is checked, nothing is saved.
        for (int row = 0; row < choices.size(); row++) {
            if (choices.get(row).selected) {
                // Example: row 0 saves -1 and row 3 saves 2, and WeatherNotificationClickListener
                // reverses this when it preselects a row.
                parent.activity.settingsManager.setStyleIndex(row - 1);
                parent.activity.weatherTextColorText.setText(choices.get(row).name);
                parent.activity.createClickListener();
                int color;
                if (parent.activity.settingsManager.getStyleIndex() == 0)
                    color = -1;
                else
                if (parent.activity.settingsManager.getStyleIndex() == 1)
                    color = 0xff000000;
                else
                if (parent.activity.settingsManager.getStyleIndex() == 2)
                    color = -65536;
                else
                if (parent.activity.settingsManager.getStyleIndex() == 3)
                    color = -16711936;
                else
                if (parent.activity.settingsManager.getStyleIndex() == 4)
                    color = -16776961;
                else
                if (parent.activity.settingsManager.getStyleIndex() == 5)
                    color = Color.rgb(218, 112, 214);
                else
                if (parent.activity.settingsManager.getStyleIndex() == 6)
                    color = -256;
                else
                    color = noColor;
                if (color == noColor) {
                    int l = Build.VERSION.SDK_INT;
                }
            }
        }

    }
}
