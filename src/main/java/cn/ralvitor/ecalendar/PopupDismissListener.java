/*
 * Marks the main-screen create hint as shown whenever the tip popup is dismissed. This sets the
 * flag that GlobalLayoutListener checks before showing the hint.
 */
package cn.ralvitor.ecalendar;

import android.widget.PopupWindow;

import cn.ralvitor.ecalendar.common.CalendarPrefs;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TimeMasterActivity activity;
    final CalendarPrefs settings;

    PopupDismissListener(TimeMasterActivity activity, CalendarPrefs settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public final void onDismiss() {
        settings.setMainCreateHintShown();
    }
}
