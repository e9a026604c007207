package cn.ralvitor.ecalendar.bean;

/**
 * A date with the moon phase that falls on it (an index into MoonPhaseCalculator.phaseNames).
 */
public final class CalendarDay {
    public final int year;
    public final int month;
    public final int day;
    public final int phase;

    public CalendarDay(int year, int month, int day, int phase) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.phase = phase;
    }
}
