/*
 * Holds one to-do entry as public fields with no behaviour; id and catId start at -1 and the
 * strings at "", so a record that was never filled carries no null text.
 */
package cn.ralvitor.ecalendar.bean;

/**
 * A to-do item of the to-do widget.
 */
public class Notice {
    public int id = -1;
    public int catId = -1;
    public int itemType;
    public String title = "";
    public String data = "";
    public int isDone;
    public String doneCount = "";
    public int star;
    public long timestamp;
    public int timeSet;
    public int year;
    public int month;
    public int date;
    public int hour;
    public int minute;
}
