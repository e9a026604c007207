/*
 * Holds the WeChat access-token reply fields. expires_in is kept as a string, and every field
 * defaults to "".
 */
package cn.ralvitor.ecalendar.bean.gson;

/**
 * 微信请求access_token使用
 */
public class WXTokenBean {
	public String access_token = "";
	public String expires_in = "";
	public String refresh_token = "";
	public String openid = "";
	public String scope = "";
	public String unionid = "";
}
