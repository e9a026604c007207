/*
 * Drives the 4x2 weather widget preview's transparency from a seek bar. Each change writes the
 * percentage into widgetNumText and sets bg4x2Image's alpha. The alpha is also kept in the
 * activity's alpha field.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class WeatherAlpha4x2SeekListener implements SeekBar.OnSeekBarChangeListener {
    final ConfigureWeatherActivity4x2 activity;

    WeatherAlpha4x2SeekListener(ConfigureWeatherActivity4x2 configureActivity) {
        super();
        activity = configureActivity;
    }

    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        activity.widgetNumText.setText((new StringBuilder()).append(progress).append("%").toString());
        // Inverts and rescales progress to alpha. For example, 10 gives 90*255/100 = 229, and 0
        // leaves the image opaque at 255.
        activity.alpha = (100 - progress) * 255 / 100;
        activity.bg4x2Image.setAlpha(activity.alpha);
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    @Instrumented
    public final void onStopTrackingTouch(SeekBar seekbar) {
        VdsAgent.onStopTrackingTouch(this, seekbar);
    }
}
