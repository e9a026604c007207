package cn.ralvitor.ecalendar.bean;

/**
 * Plain category fields. The constructor leaves flag, isSync and lineType at 0.
 */
public final class EventCategory {

    public int catId;
    public int flag;
    public int id;
    public int isSync;
    public int lineType;
    public String sid;
    public int subCatId;
    /** The date of a day off (dayoff table), month 1-based. */
    public int year;
    public int month;
    public int date;

    public EventCategory() {
        id = -1;
        sid = "";
        catId = -1;
        subCatId = 0;
    }
}
