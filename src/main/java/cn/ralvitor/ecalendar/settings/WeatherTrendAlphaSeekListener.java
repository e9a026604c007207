/*
 * Adjusts the weather trend 4x4 widget preview's background transparency as the seek bar moves.
 * Each change shows the percentage in widgetNumText, sets bg4x4Image's alpha and records it in the
 * activity's alpha field. Only the end of a drag goes to the GrowingIO agent.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class WeatherTrendAlphaSeekListener
        implements SeekBar.OnSeekBarChangeListener {
    final ConfigureWeatherTrendWidget4x4Activity activity;

    WeatherTrendAlphaSeekListener(
            ConfigureWeatherTrendWidget4x4Activity configureActivity) {
        super();
        activity = configureActivity;
    }

    public final void onProgressChanged(SeekBar seekbar, int progress,
                                        boolean fromuser) {
        activity.widgetNumText.setText((new StringBuilder()).append(progress)
                .append("%").toString());
        // Maps progress to alpha inversely. For example, 80 gives 20*255/100 = 51, so a high
        // percentage leaves the image mostly transparent.
        activity.alpha = (100 - progress) * 255 / 100;
        activity.bg4x4Image.setAlpha(activity.alpha);
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    @Instrumented
    public final void onStopTrackingTouch(SeekBar seekbar) {
        VdsAgent.onStopTrackingTouch(this, seekbar);
    }
}
