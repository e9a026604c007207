package cn.ralvitor.ecalendar.bean;

/**
 * A public holiday of a country's holiday list (the Holidays table).
 */
public class CalendarEntry {
    public int id = -1;
    public int key;
    public int countryKey;
    public int version;
    public String group = "";
    public String name = "";
    public String title = "";
    public int syear;
    public int smonth;
    public int sdate;
    public int shour;
    public int smin;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int flag;
    public String extra = "";
}
