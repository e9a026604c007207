/*
 * Touch listener for the body of the time selection. A down stops the enclosing ScrollView from
 * intercepting and shows both shadows. Up or cancel snaps the layer to the chosen times, frees the
 * ScrollView, hands startTime and endTime to the listener and hides the shadows. Except for a
 * refused down, each event is then passed to selectDetector.
 */
package cn.ralvitor.ecalendar.ui.base.views.timeline;

import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.common.MLog;

final class SelectDragListener
		implements View.OnTouchListener {
    final TimeLinePicker picker ;

	SelectDragListener(TimeLinePicker timeLinePicker) {
		picker = timeLinePicker;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The bottom shadow stays visible for the whole of any drag, so seeing it here
				// means a second touch, which is declined.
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
				// Without a listener the times are still snapped and the shadows still hidden.
				if (picker.listener != null){
					picker.listener.onLocationChanged(picker.startTime, picker.endTime);
                }
				picker.topShadow.setVisibility(View.GONE);
				picker.bottomShadow.setVisibility(View.GONE);
				break;
		}
        // The result of selectDetector is what this listener returns.
        return picker.selectDetector.onTouchEvent(event);
	}
}
