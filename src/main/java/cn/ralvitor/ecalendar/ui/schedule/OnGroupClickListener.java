/*
 * Callback that receives the adapter position of a tapped group row.
 */
package cn.ralvitor.ecalendar.ui.schedule;

public interface OnGroupClickListener {
    void onGroupClick(int position);
}
