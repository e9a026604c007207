/*
 * Marker interface with no methods; it only tags implementing types.
 */
package cn.ralvitor.ecalendar.ui.base;

public interface LifecycleMarker {
}
