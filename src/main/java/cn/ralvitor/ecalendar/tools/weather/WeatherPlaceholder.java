/*
 * Declares an empty public final class with no fields or methods.
 */
package cn.ralvitor.ecalendar.tools.weather;

public final class WeatherPlaceholder {
}
