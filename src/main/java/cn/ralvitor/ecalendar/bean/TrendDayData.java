package cn.ralvitor.ecalendar.bean;

/**
 * One day of the temperature trend chart: label, temperatures and the plotted points.
 */
public class TrendDayData {
    public String label = "";
    public String dateLabel = "";
    public int high;
    public int low;
    public int highTemp;
    public int lowTemp;
    public float highX;
    public float highY;
    public float lowX;
    public float lowY;
}
