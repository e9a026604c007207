/*
 * Scrolling marker for the day wheel; setTime swaps in a fresh one each call.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.tools.wheel.WheelMarker;

final class SelectorDayScrollListener implements WheelMarker {

	final WheelTimeSelector outer;

	SelectorDayScrollListener(WheelTimeSelector outer) {
		this.outer = outer;
	}
}
