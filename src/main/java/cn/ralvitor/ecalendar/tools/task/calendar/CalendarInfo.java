package cn.ralvitor.ecalendar.tools.task.calendar;

/**
 * A note group (category) row as listed by ManageGroupActivity.
 */
public final class CalendarInfo {
    public int id;
    public String sid;
    public int flag;
    public int isSync;
    public String title;
    public String image;
    public long time;
    public int type;
    public int status;
    public int sortOrder;
    public int noteCount;
    public boolean checked;
    public boolean selected;
    public int state;
}
