/*
 * Copies each date picked in the birthday picker into AddBirthdayActivity's fields and refreshes
 * the date text. Solar maps to calendarType 1 and lunar to 0, and the picked hour and minute are
 * replaced by 10:00.
 */
package cn.ralvitor.ecalendar.settings.skin;

import cn.ralvitor.ecalendar.tools.datetimepicker.time.OnValuesChangedListener;

final class TimeSetAdapter implements OnValuesChangedListener {
    final AddBirthdayActivity activity;

    TimeSetAdapter(AddBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValuesChanged(boolean solar, int year, int month, int day, int hour, int min, boolean yearShown) {
        this.activity.month = month;
        this.activity.day = day;
        this.activity.hour = 10;
        this.activity.minute = 0;
        this.activity.yearShown = yearShown;

        this.activity.calendarType = solar ? 1 : 0;

        if (yearShown) {
            this.activity.year = year;
        } else {
            // -1 tells updateTimeText and the save code that no year was picked.
            this.activity.year = -1;
        }

        this.activity.updateTimeText();
    }
}
