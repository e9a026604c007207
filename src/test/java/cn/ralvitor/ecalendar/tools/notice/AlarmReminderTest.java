package cn.ralvitor.ecalendar.tools.notice;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** T10: an alarm set in NoticeAddActivity (sub category 5001) is saved and schedules its alarm. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReminderTest {
    @Test
    public void savedAlarmSchedulesAnAlarm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeAddActivity.class);
        intent.putExtra("sub_catid", 5001);
        intent.putExtra("title", "Wake up");
        NoticeAddActivity activity = Robolectric.buildActivity(NoticeAddActivity.class, intent).setup().get();
        activity.findViewById(R.id.layout_back).performClick();

        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarmManager).getNextScheduledAlarm());
    }
}
