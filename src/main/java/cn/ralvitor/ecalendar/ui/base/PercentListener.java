/*
 * Receives a changing float percent; the alpha implementation ignores its sign.
 */
package cn.ralvitor.ecalendar.ui.base;

public interface PercentListener {
    void onPercentChange(float percent);
}
