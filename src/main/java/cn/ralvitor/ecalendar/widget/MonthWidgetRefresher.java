/*
 * Runnable that redraws the month view for each widget id it was given. It first makes sure the
 * widget's shared prefs object exists, then resets the stored widget year and month to 0 before
 * calling loadMonth once per id.
 */
package cn.ralvitor.ecalendar.widget;

import cn.ralvitor.ecalendar.common.CalendarPrefs;

final class MonthWidgetRefresher implements Runnable {
    final MonthWidget4x4 widget;
    final int[] widgetIds;

    MonthWidgetRefresher(MonthWidget4x4 widget, int[] widgetIds) {
        this.widget = widget;
        this.widgetIds = widgetIds;
    }

    @Override
    public final void run() {
        // prefs is created lazily on the widget itself, so later runs and other users of the
        // widget reuse the same instance.
        if(this.widget.prefs == null) {
            this.widget.prefs = CalendarPrefs.getInstance(this.widget.context);
        }

        this.widget.prefs.setNowWidgetYearMonth(0, 0);
        int[] ids;
        int count = (ids = this.widgetIds).length;
        for (int index = 0; index < count; ++index) {
            int id = ids[index];
            this.widget.loadMonth(this.widget.context, id);
        }

    }
}
