/*
 * Told 1 when the pager animates to its end, and 0 when it animates back to zero.
 */
package cn.ralvitor.ecalendar.tools.task.verticalpager;

public interface ScrollStateListener {
    void onStateChanged(int scrollState);
}
