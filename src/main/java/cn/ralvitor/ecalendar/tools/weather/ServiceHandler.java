package cn.ralvitor.ecalendar.tools.weather;

final class ServiceHandler {
    /**
     * One shared instance, created when the class loads.
     */
    static WeatherIconMapper mapper = WeatherIconMapper.getInstance();
}
