package cn.ralvitor.ecalendar.ui.month;

import cn.ralvitor.ecalendar.tools.wheel.WheelCancelListener;

/**
 * No-op listener for the wheel date picker.
 */
final class WheelEmptyListener implements WheelCancelListener {

    final MonthFragment fragment;

    WheelEmptyListener(MonthFragment fragment) {
        // This adds no behaviour, so WheelCancelListener must declare no abstract methods for this
        // to compile.
        this.fragment = fragment;
    }
}
