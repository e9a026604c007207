/*
 * Touch listener for the start handle of the time selection. Pressing it prevents the enclosing
 * ScrollView from intercepting and shows both shadows. Lifting or cancelling snaps the layer to
 * the chosen times, lets the ScrollView intercept again, passes startTime and endTime to the
 * listener and hides the shadows. Other than a rejected down, events are forwarded to
 * startDetector.
 */
package cn.ralvitor.ecalendar.ui.base.views.timeline;

import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.common.MLog;

final class StartHandleTouchListener implements View.OnTouchListener {
    final TimeLinePicker picker ;

	StartHandleTouchListener(TimeLinePicker timeLinePicker) {
		picker = timeLinePicker;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A visible bottom shadow shows a drag is already in progress elsewhere, so this
				// down is rejected before the detector sees it.
				if (picker.bottomShadow.getVisibility() == View.VISIBLE){
					MLog.d("多点操作 忽略");
                    return false;
				}
				//Prevent the ScrollView from intercepting touch events while dragging.
				picker.scrollView.requestDisallowInterceptTouchEvent(true);
				picker.topShadow.setVisibility(View.VISIBLE);
				picker.bottomShadow.setVisibility(View.VISIBLE);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				//按选择的时间段重新布局选择区域
				TimeLinePicker.applyTimeRange(picker);

				//Allow the ScrollView to intercept touch events again.
				picker.scrollView.requestDisallowInterceptTouchEvent(false);
				// The listener may be null; snapping and hiding the shadows still run.
				if (picker.listener != null){
					picker.listener.onLocationChanged(picker.startTime, picker.endTime);
				}
				picker.topShadow.setVisibility(View.GONE);
				picker.bottomShadow.setVisibility(View.GONE);
				break;
		}
		// Whatever startDetector returns is returned for this event.
		return picker.startDetector.onTouchEvent(event);
	}
}
