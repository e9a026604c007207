package cn.ralvitor.ecalendar.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The snooze data an alarm is saved with (AlarmSettingFragment) is what its loader parses back. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingTest {
    @Test
    public void snoozeDataRoundTrips() {
        AlarmSetting saved = new AlarmSetting();
        saved.skipHoliday = 1;
        String data = saved.toJson(new int[]{600, 3});

        AlarmSetting loaded = new AlarmSetting();
        loaded.parseAlarmData(data);
        assertEquals(600, loaded.interval);
        assertEquals(3, loaded.sleepTimes);
        assertEquals(1, loaded.skipHoliday);
    }
}
