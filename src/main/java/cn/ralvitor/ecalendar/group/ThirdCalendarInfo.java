/*
 * Holds one third-party calendar entry; every field defaults to an empty string.
 */
package cn.ralvitor.ecalendar.group;

public final class ThirdCalendarInfo {
	public String name = "";
	public String service = "";
	public String imageUrl = "";
	public String type = "";
}
