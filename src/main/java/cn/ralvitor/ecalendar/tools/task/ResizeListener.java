/*
 * A marker interface with no methods; ResizeRelativeLayout holds one as its listener field.
 */
package cn.ralvitor.ecalendar.tools.task;

public interface ResizeListener{
}
