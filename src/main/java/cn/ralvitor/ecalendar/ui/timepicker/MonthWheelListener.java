package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class MonthWheelListener implements WheelChangeListener {
  final DeadlinePicker owner;

  MonthWheelListener(DeadlinePicker instance) {
    this.owner = instance;
  }

  @Override
  public void onChanged(int newValue) {
    // The wheel index is zero-based and month is one-based, so index 0 is month 1. updateDays
    // takes day before month.
    owner.month = newValue + 1;
    owner.updateDays(owner.year, owner.day, owner.month);
  }
}
