/*
 * Holds the shared WeatherIconMapper, obtained once when this class is first used.
 */
package cn.ralvitor.ecalendar.tools.weather;

final class WeatherIconMapperHolder {
    static WeatherIconMapper mapper = WeatherIconMapper.getInstance();
}
