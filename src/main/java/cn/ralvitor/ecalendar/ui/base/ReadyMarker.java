package cn.ralvitor.ecalendar.ui.base;

/**
 * Marker interface with no methods; it only tags implementing types.
 */
public interface ReadyMarker {
}
