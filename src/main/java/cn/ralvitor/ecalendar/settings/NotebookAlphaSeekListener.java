/*
 * Lets the user set the transparency of the notebook widget's background. Each progress change
 * shows the value as a percentage in numText and applies the matching alpha to bg4x4Image. Only
 * the end of a drag is reported to the GrowingIO agent.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NotebookAlphaSeekListener
        implements SeekBar.OnSeekBarChangeListener {
    final ConfigureNotebookActivity activity;

    NotebookAlphaSeekListener(
            ConfigureNotebookActivity configureActivity) {
        super();
        activity = configureActivity;
    }

    public final void onProgressChanged(SeekBar seekbar, int progress,
                                        boolean fromuser) {
        activity.numText.setText((new StringBuilder()).append(progress)
                .append("%").toString());
        // Higher progress means more transparent. Progress 0 gives 255, 40 gives 60*255/100 = 153,
        // and 100 gives 0; integer division drops any fraction.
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
