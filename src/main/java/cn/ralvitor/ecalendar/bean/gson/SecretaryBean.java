/*
 * One secretary message with text, image array, time, type, role, sender nick and avatar.
 */
package cn.ralvitor.ecalendar.bean.gson;

public class SecretaryBean {

	public String text = "";
	public String[] image;
	public long time;
	public int type;
	public int role;
	public String nick = "";
	public String avatar = "";
}
