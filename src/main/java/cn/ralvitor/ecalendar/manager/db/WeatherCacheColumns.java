/*
 * Column names of EcalendarWeatherCache, in the order of its create statement.
 */
package cn.ralvitor.ecalendar.manager.db;

final class WeatherCacheColumns {
	public static final String[] columns = new String[] { "id", "IdKey", "cityName", "content", "date" };
}
