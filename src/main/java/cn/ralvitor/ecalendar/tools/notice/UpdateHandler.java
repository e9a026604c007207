/*
 * Updates AlarmSettingFragment's views from its loaded alarm. Message 1, which LoadReminderThread
 * sends after reading the event, sets the repeat text and day buttons, title, minute and hour
 * wheels, ring name and snooze text. It then queues message 2, which only moves focus to the title
 * field.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.AlarmSetting;

import im.ecloud.ecalendar.pro.R;

final class UpdateHandler extends Handler {
    final AlarmSettingFragment activity;

    UpdateHandler(AlarmSettingFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The repeat text depends on repeatDays and on whether skipHoliday is 1. The day
                // buttons are shown only when the text equals the fifth entry of repeatTypes.
                activity.cycleText.setText(AlarmSetting.getRepeatTypeText(
                        activity.repeatDays,
                        ApplicationManager.appContext, (activity.alarm.skipHoliday == 1 ? true : false)));
                if (TextUtils.equals(activity.cycleText.getText().toString().trim(), activity.repeatTypes[4])) {
                    activity.daysLayout.setVisibility(View.VISIBLE);
                    activity.updateDayButtons(activity.repeatDays);
                }
                if (activity.alarm.title.length() > 0) {
                    activity.titleEdit.setText(activity.alarm.title);
                    activity.titleEdit.setSelection(activity.alarm.title.length());
                }
                activity.minuteWheel.setCurrentItem(activity.alarm.startMinute);
                activity.selectedHour = activity.alarm.startHour;

                if (!activity.is24Hour) {
                    int hour;
                    // In 12-hour mode the wheel is set from endHour as the reverse of
                    // HourWheelListener. Hours below 12 are AM, with 0 shown as 12; 12 and above
                    // are PM, with 12 shown as 12. For example, 15 is 3 PM at index 2, and 0 is 12
                    // AM at index 11.
                    int tempHour = activity.alarm.endHour;
                    if (12 - tempHour > 0) {
                        hour = tempHour;
                        if (hour == 0) {
                            hour = 12;
                        }
                        activity.hourWheel.setLabel(activity.amLabel);
                    } else {
                        hour = Math.abs(12 - tempHour);
                        if (hour == 0) {
                            hour = 12;
                        }
                        activity.hourWheel.setLabel(activity.pmLabel);
                    }
                    activity.hourWheel.setCurrentItem(hour - 1);
                } else {
                    activity.hourWheel.setCurrentItem(activity.alarm.endHour);
                }
                if (!TextUtils.isEmpty(activity.ringTitle)) {
                    activity.ringText.setText(activity.ringTitle);
                } else {
                    activity.ringText.setText(activity.defaultRingText);
                }
                activity.snoozeSeconds = activity.alarm.interval;
                // An interval of 0 shows the first snooze choice, and exactly 3600 seconds shows
                // "1" plus the hours string. Any other value shows whole minutes; for example, 600
                // gives "10" and the mins string.
                activity.snoozeText.setText(activity.snoozeSeconds == 0 ? activity.snoozeChoices[0] :
                        activity.snoozeSeconds / 60 == 60 ? "1" + ApplicationManager.appContext.getString(R.string.hours) : (activity.snoozeSeconds / 60)
                                + " "
                                + ApplicationManager.appContext.getString(R.string.mins));
                // Queued only after the views are filled, so the focus request comes last.
                activity.handler.sendEmptyMessage(2);
                break;
            case 2:
                activity.titleEdit.requestFocus();
                break;
        }
        super.handleMessage(msg);
    }
}
