/*
 * Callback notified of page changes, with a boolean query for a given page number.
 */
package cn.ralvitor.ecalendar.ui.month;

public interface MonthPageCallback {

    void onPageChanged();

    boolean onPageIntercept(int page);

}
