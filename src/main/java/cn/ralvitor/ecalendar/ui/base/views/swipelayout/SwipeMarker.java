/*
 * Empty marker interface that declares no methods of its own.
 */
package cn.ralvitor.ecalendar.ui.base.views.swipelayout;

public interface SwipeMarker {
}
