package cn.ralvitor.ecalendar.bean;

/**
 * The weather shown in the month list's weather row and day cells.
 */
public class WeatherInfo {
    public DayWeatherBean today = new DayWeatherBean();
    public String cityName = "";
    public String currentTemp = "";
    public String weatherText = "";
    public String iconCode = "";
    public String environment = "";
    public int iconResId = 0;
    public String high = "";
    public String low = "";
}
