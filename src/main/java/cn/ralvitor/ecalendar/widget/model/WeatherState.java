package cn.ralvitor.ecalendar.widget.model;

/**
 * What myWidget_weather draws: the clock, the nearest reminder and the current city's weather.
 * amPm is 0 in 24-hour mode, 1 for AM and 2 for PM.
 */
public final class WeatherState {
    public int timeInfoState = 0;
    public int reminderState = 0;
    public String weatherInfo = "";
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int amPm = 0;
    public String noticeText = "";
    public String cityName = "";
    public String cityCode = "";
    public String weatherDescription = "";
    public String forecastText = "";
    public String extraText = "";
    public String currentTemp = "";
    public String lowTemp = "";
    public String highTemp = "";
    public String humidity = "";
    public int weatherIconCode = 44;
}
