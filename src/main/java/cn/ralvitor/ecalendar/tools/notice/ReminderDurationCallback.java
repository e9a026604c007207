/*
 * Turns typed snooze text into AlarmSettingFragment's snoozeSeconds, keeping the value between 1
 * and 180 minutes and showing it with minsText.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.ui.base.dialog.InputCallback;

final class ReminderDurationCallback implements InputCallback {
    final AlarmSettingFragment activity;

    ReminderDurationCallback(AlarmSettingFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput(String time) {
        String temp = AlarmSettingFragment.extractDigits(time);
        // If no digits were found, the previous snooze setting and text stay unchanged.
        if (!temp.equals("")) {
            int minute;
            try {
                minute = Integer.parseInt(temp);
            } catch (NumberFormatException e) {
                // Only a digit string too long for an int fails to parse, so it is capped at the
                // maximum.
                minute = 180;
            }
            if (minute > 180) {
                minute = 180;
            } else if (minute <= 0) {
                minute = 1;
            }
            // For example, a digit string of 15 gives 900 seconds and the text "15" followed by
            // minsText.
            activity.snoozeSeconds = minute * 60;
            activity.snoozeText.setText(minute + " " + activity.minsText);
        }
    }
}
