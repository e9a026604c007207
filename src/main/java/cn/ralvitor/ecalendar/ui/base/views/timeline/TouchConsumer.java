package cn.ralvitor.ecalendar.ui.base.views.timeline;

import android.view.MotionEvent;
import android.view.View;

/**
 * Installed on TimeSelectView's tip text, so taps there never reach views underneath.
 */
final class TouchConsumer
		implements View.OnTouchListener {
    final TimeSelectView owner;

	TouchConsumer(TimeSelectView timeSelectView) {
		super();
		owner = timeSelectView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        //Consume touch event to prevent it from spreading to other layers.
        return true;
	}
}
