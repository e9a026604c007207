/*
 * Base for status responses: adds a status code and desc on top of CacheableBean. toString prints
 * both, for example "status:0  descok".
 */
package cn.ralvitor.ecalendar.bean.gson;

import cn.ralvitor.ecalendar.bean.CacheableBean;

public class RespStatusResultBean extends CacheableBean {

	public int status;
	public String desc;

	@Override
	public String toString() {
		return "status:" + status + "  desc" + desc;
	}

}
