package cn.ralvitor.ecalendar.settings;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TodoAlphaSeekListener
        implements SeekBar.OnSeekBarChangeListener {
    final ConfigureTodo4x3Activity activity;

    TodoAlphaSeekListener(ConfigureTodo4x3Activity configureActivity) {
        super();
        activity = configureActivity;
    }

    public final void onProgressChanged(SeekBar seekbar, int progress,
                                        boolean fromuser) {
        activity.numText
                .setText((new StringBuilder()).append(progress).append("%").toString());
        // Progress counts transparency, not opacity. For example, 25 gives 75*255/100 = 191 after
        // truncation, and 100 gives fully clear.
        activity.alpha = (100 - progress) * 255 / 100;
        activity.bg4x3Image.setAlpha(activity.alpha);
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    @Instrumented
    public final void onStopTrackingTouch(SeekBar seekbar) {
        VdsAgent.onStopTrackingTouch(this, seekbar);
    }
}
