/*
 * One-method callback with no arguments and no result, invoked by its holder.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

public interface AlertCallback {

    void onCallback();
}
