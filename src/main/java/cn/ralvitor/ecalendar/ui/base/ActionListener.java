/*
 * No-argument callback that fires when an action occurs; implementers choose the response.
 */
package cn.ralvitor.ecalendar.ui.base;

public interface ActionListener {
    void onAction();
}
