/*
 * Scrolling marker for the month wheel; setTime swaps in a fresh one each call.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.tools.wheel.WheelMarker;

final class SelectorMonthScrollListener implements WheelMarker {

	final WheelTimeSelector outer;

	SelectorMonthScrollListener(WheelTimeSelector outer) {
		this.outer = outer;
	}
}
