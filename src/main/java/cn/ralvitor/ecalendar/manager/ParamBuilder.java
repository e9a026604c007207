/*
 * Builds a key=value query string joined by '&', URL-encoding each value as UTF-8 and leaving keys
 * as given; e.g. adding ("q","a b") then ("n","1") yields "q=a+b&n=1".
 */
package cn.ralvitor.ecalendar.manager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ParamBuilder {

	int count = 0;
	private StringBuffer query = new StringBuffer();

	// order: key1=value1&key2=value2&key3=value3
	public final void addParam(String key, String value) {
		if (count != 0) {
			query.append("&");
		}
		try {
			query.append(key + "=" + URLEncoder.encode(value, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		count++;

	}

	public final String toQueryString() {
		return query.toString();
	}
}
