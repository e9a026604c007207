package cn.ralvitor.ecalendar.settings.importcountry;

import cn.ralvitor.ecalendar.bean.CalendarEntry;
import cn.ralvitor.ecalendar.bean.EventCategory;

import java.util.ArrayList;

/**
 * One country's holiday file: its holidays and its shifted working days (day-offs).
 */
public final class CountryDetail {
    public String key = "";
    public String version = "";
    public String group = "";
    public ArrayList<CalendarEntry> items = new ArrayList<CalendarEntry>();
    public ArrayList<EventCategory> dayOffs = new ArrayList<EventCategory>();
}
