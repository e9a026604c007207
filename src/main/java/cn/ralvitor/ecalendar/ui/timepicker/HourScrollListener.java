/*
 * Scrolling marker for the hour wheel; setTime attaches a new one each call.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.tools.wheel.WheelMarker;

final class HourScrollListener implements WheelMarker {

	final WheelTimeSelector outer;

	HourScrollListener(WheelTimeSelector outer) {
		this.outer = outer;
	}
}
