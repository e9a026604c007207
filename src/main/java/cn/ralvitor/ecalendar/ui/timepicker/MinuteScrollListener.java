/*
 * Scrolling marker for the minute wheel; setTime attaches a new one each call.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.tools.wheel.WheelMarker;

final class MinuteScrollListener implements WheelMarker {

	final WheelTimeSelector outer;

	MinuteScrollListener(WheelTimeSelector outer) {
		this.outer = outer;
	}
}
