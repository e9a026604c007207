/*
 * Declares an empty interface that has no members.
 */
package cn.ralvitor.ecalendar.manager;

public interface RingStateTask {
}
