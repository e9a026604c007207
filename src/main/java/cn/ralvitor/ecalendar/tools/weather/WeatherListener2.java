/*
 * Interface with no methods; implementing it adds no behaviour.
 */
package cn.ralvitor.ecalendar.tools.weather;

public interface WeatherListener2 {

	
}
