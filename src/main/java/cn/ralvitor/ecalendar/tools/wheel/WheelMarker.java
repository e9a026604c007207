/*
 * Declares no methods, so implementing it adds only the type itself.
 */
package cn.ralvitor.ecalendar.tools.wheel;

public abstract interface WheelMarker
{
}
