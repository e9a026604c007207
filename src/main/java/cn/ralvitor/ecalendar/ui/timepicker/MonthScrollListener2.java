package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.tools.wheel.WheelMarker;

/**
 * Only keeps a reference to the selector; it declares nothing beyond WheelMarker.
 */
final class MonthScrollListener2 implements WheelMarker {

	final WheelTimeSelector outer;

	MonthScrollListener2(WheelTimeSelector outer) {
		this.outer = outer;
	}
}
