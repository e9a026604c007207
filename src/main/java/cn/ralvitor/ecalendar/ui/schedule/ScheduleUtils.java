/*
 * Declares an empty final class with no fields or methods.
 */
package cn.ralvitor.ecalendar.ui.schedule;

public final class ScheduleUtils {
}
