/*
 * Declares no methods; ImageLoader holds a field of this type.
 */
package cn.ralvitor.ecalendar.manager;

public interface ImageListener {
}
