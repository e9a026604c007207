/*
 * Declares no methods; RemarkManager holds a private field of this type.
 */
package cn.ralvitor.ecalendar.social;

public interface RemarkHandleListener {
}
