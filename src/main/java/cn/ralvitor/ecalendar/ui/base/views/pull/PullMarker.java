/*
 * Declares no members, so implementing it requires no methods.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

public interface PullMarker {
}
