/*
 * Applies seek bar progress as background transparency for the weather widget preview. The label
 * numText shows the percentage, and bg4x2Image gets the matching alpha, which is also stored in
 * the activity.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class WeatherAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ConfigureWeatherActivity activity;

    WeatherAlphaSeekListener(ConfigureWeatherActivity configureActivity) {
        super();
        activity = configureActivity;
    }

    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        activity.numText.setText((new StringBuilder()).append(progress).append("%").toString());
        // For example, progress 50 gives 50*255/100 = 127 after integer division, roughly half
        // opaque.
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
