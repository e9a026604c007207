/*
 * Callback that receives one int index when a selection is made.
 */
package cn.ralvitor.ecalendar.ui.month;

public interface IndexSelectListener {
    void onIndexSelected(int index);
}
