package cn.ralvitor.ecalendar.bean;

/**
 * The fields the schedule list sorts by.
 */
public class ScheduleBean {
    public int itemType;
    public int cycleType;
    public int cycleDay;
    public int cycleMonthDay;
    public int completeState;
    public int priority;
    public int startHour;
    public int startMinute;
}
