/*
 * The two outcomes of an alarm reminder: dismiss or snooze.
 */
package cn.ralvitor.ecalendar.service;

public interface SnoozeCallback {
    void onDismiss();

    void onSnooze();
}
