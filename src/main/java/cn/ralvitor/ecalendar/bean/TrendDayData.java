package cn.ralvitor.ecalendar.bean;

/**
 * One day of the temperature trend chart: label, temperatures and the plotted points.
 */
public class TrendDayData {
    public String label = "";
    public int high;
    public int low;
    public float highX;
    public float highY;
    public float lowX;
    public float lowY;
}
