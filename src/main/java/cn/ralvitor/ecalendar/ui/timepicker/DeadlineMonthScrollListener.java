/*
 * Holds its DeadlinePicker owner as its only field and defines no methods beyond the constructor.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.tools.wheel.WheelMarker;

final class DeadlineMonthScrollListener implements WheelMarker {
  final DeadlinePicker owner;

  DeadlineMonthScrollListener(DeadlinePicker instance) {
    this.owner = instance;
  }

}
