package cn.ralvitor.ecalendar.ui.timepicker;

public interface ReminderSettingListener {

    /**
     * Delivers the enabled flag together with the date, time and two backtime arrays in one call.
     */
    void onSettingsChanged(boolean enabled, int[] date, int[] time, int[] backtime,
                                                  int[] backtime2);
}
