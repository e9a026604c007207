package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class DeadlineDayListener implements WheelChangeListener {
  final DeadlinePicker owner;

  DeadlineDayListener(DeadlinePicker instance) {
    this.owner = instance;
  }

  @Override
  public void onChanged(int newValue) {
    // This listens on the day wheel: the index is zero-based and day is one-based, so index 0 is day 1.
    owner.day = newValue + 1;
    owner.updateUntilText(owner.year, owner.month, owner.day);
  }
}
