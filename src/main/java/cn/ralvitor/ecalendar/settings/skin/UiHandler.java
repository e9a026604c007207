/*
 * Runs AddBirthdayActivity's UI requests on the main thread. Message 1000 opens the date picker,
 * building it once with the activity's listener, and message 2000 puts the reminder text carried
 * in obj into noteView; other codes are ignored.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.DatePickerDialog;

import java.util.Calendar;

final class UiHandler extends Handler {
    final AddBirthdayActivity activity;

    UiHandler(AddBirthdayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {
        case 1000:
            if (activity.datePicker == null) {
                activity.datePicker = new DatePickerDialog(activity, activity.calendar.get(Calendar.YEAR),
                    activity.calendar.get(Calendar.MONTH) + 1, activity.calendar.get(Calendar.DATE),
                    activity.calendar.get(Calendar.HOUR_OF_DAY), activity.calendar.get(Calendar.MINUTE));
                activity.datePicker.setOnValuesChangedListener(activity.timeListener);

                // The lunar choice is fixed when the picker is first built: off unless the
                // international service flag is set, and then on only for a new event or a solar
                // one.
                if (!ApplicationManager.internationalService) {
                    activity.datePicker.setLunarEnabled(false);
                } else {
                    activity.datePicker.setLunarEnabled(activity.isNew || activity.calendarType == 1);
                }
            }

            if (!activity.datePicker.isShowing()) {
                // Each opening reseeds the picker from the activity's fields, with the current
                // year standing in for a year of 0 or -1.
                activity.datePicker.setDate(activity.year > 0 ? activity.year : Calendar.getInstance().get(Calendar.YEAR),
                    activity.month, activity.day)
                        .setTime(activity.hour, activity.minute).setSolarMode(activity.calendarType == 1)
                        .setFieldIndex(11).setInitialOffset(0).setYearShown(activity.yearShown);

                activity.datePicker.show();
            }
            break;
        case 2000:
            String s = (String) msg.obj;
            activity.noteView.setText(s);
            break;
        }

    }
}
