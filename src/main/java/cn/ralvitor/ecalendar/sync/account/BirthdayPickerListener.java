/*
 * Listens to the birthday picker and, when the chosen date or calendar type differs from what
 * PersonalInfoActivity holds, uploads it as JSON through profileUpdater. The activity's birth
 * fields are not changed here. BirthdayUpdateCallback copies them in only after the upload
 * succeeds.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.OnValuesChangedListener;

import org.json.JSONException;
import org.json.JSONObject;

final class BirthdayPickerListener implements OnValuesChangedListener {
    final PersonalInfoActivity activity;

    BirthdayPickerListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValuesChanged(boolean isNormal, int year, int month, int day, int hour, int minute, boolean isLeapMonth) {
        // isNormal maps to calendarType 1, false to 0. The upload is skipped only when year,
        // month, day and type all match the stored values. hour, minute and isLeapMonth are
        // ignored.
        if (this.activity.birthMonth != month || this.activity.birthDay != day || this.activity.birthYear != year || this.activity.calendarType != (isNormal ? 1 : 0)) {
            JSONObject object = new JSONObject();
            // Worked example: year 1990, month 3, day 7 gives "1990-03-07". month is formatted
            // exactly as the picker passes it.
            String birthday = String.format("%04d-%02d-%02d", year, month, day);
            MLog.e(birthday);

            try {
                object.put("birth", birthday);
                object.put("is_normal", isNormal ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The callback gets the new values so it can apply them to the activity once the
            // server accepts the change.
            this.activity.profileUpdater.uploadUserInfo(this.activity.context, object.toString(), new BirthdayUpdateCallback(this, month, day, year, isNormal, birthday));
        }

    }
}
