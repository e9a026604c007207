/*
 * Callback that receives the index of a clicked week item.
 */
package cn.ralvitor.ecalendar.ui.week;

public interface OnWeekItemClickListener {
    void onItemClicked(int dayIndex);
}
