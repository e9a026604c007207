/*
 * Base class for the API classes; its public text field starts empty.
 */
package cn.ralvitor.ecalendar.social;

public abstract class BaseApi {
	public String text = "";
}
