/*
 * Callback interface that hands a single true-or-false result to its caller.
 */
package cn.ralvitor.ecalendar.social;

public interface BooleanCallback {
    void onResult(boolean result);
}
