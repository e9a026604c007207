/*
 * Callback interface whose single method runs an action when invoked.
 */
package cn.ralvitor.ecalendar.ui.base;

public interface ActionCallback {
	void onAction();
}
