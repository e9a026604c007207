/*
 * Marker interface with no members.
 */
package cn.ralvitor.ecalendar.tools.search;

public interface SearchMarker {

}
