/*
 * Plain mutable cell of the month grid: its date (month 1-based), display texts, selection flag
 * and range position, where rangePosition 0 means a lone circle and 1–3 a band segment.
 */
package cn.ralvitor.ecalendar.ui.base.views.monthpicker;

public final class DayCell
{
    public static final int KIND_HIGHLIGHT = 1;
    public static final int RANGE_LEFT = 1;
    public static final int RANGE_MIDDLE = 2;
    public static final int RANGE_RIGHT = 3;
    public int day;
    public String altText;
    public int flags = 0;
    public int rangePosition = 0;
    public boolean selected = false;
    public int month;
    public int year;
    public String text;
    public int kind;
}
