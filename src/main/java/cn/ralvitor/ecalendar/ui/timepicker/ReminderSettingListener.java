package cn.ralvitor.ecalendar.ui.timepicker;

public interface ReminderSettingListener {

    /**
     * Delivers the all-day flag with the start and end dates and the start and end times in one call.
     */
    void onSettingsChanged(boolean isAllDay, int[] startDate, int[] endDate, int[] startTime,
                                                  int[] endTime);
}
