/*
 * Declares an empty final class with no fields or methods.
 */
package cn.ralvitor.ecalendar.manager;

public final class Holder {
}
