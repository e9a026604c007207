/*
 * Declares no members; PullToRefreshImageBg uses it as its pullTarget type.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

public interface PullContentHolder {
}
