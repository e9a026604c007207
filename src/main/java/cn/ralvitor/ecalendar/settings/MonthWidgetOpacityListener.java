/*
 * Drives the 4x4 month widget's background transparency from a seek bar: each progress change
 * updates the percent label, stores the alpha on the activity and applies it to bg4x4Image.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class MonthWidgetOpacityListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    final ConfigureMonthWidget4x4Activity activity;

    MonthWidgetOpacityListener(ConfigureMonthWidget4x4Activity configureActivity) {
        activity = configureActivity;
    }

    @Override
    @Instrumented
    public final void onStopTrackingTouch(SeekBar seekbar) {
        VdsAgent.onStopTrackingTouch(this, seekbar);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        activity.numText.setText(progress + "%");
        // Progress is a transparency percent turned into a 0–255 alpha with integer division: 0
        // gives 255, 100 gives 0, and 40 gives 60 × 255 / 100 = 153.
        activity.alpha = ((100 - progress) * 255) / 100;
        activity.bg4x4Image.setAlpha(activity.alpha);
    }
}
