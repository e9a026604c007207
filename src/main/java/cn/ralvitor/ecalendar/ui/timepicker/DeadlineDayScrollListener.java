/*
 * Keeps a DeadlinePicker reference as its only state and declares no methods of its own.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.tools.wheel.WheelMarker;

final class DeadlineDayScrollListener implements WheelMarker {
  final DeadlinePicker owner;

  DeadlineDayScrollListener(DeadlinePicker instance) {
    this.owner = instance;
  }

}
