/*
 * Callback that receives a string value, or onEmpty when there is none.
 */
package cn.ralvitor.ecalendar.social;

public interface StringCallback {
    void onValue(String value);

    void onEmpty();
}
