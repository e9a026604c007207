/*
 * Declares an empty public interface with no methods.
 */
package cn.ralvitor.ecalendar.tools.life;

public interface LifeListener {
}
