/*
 * Status response carrying a list of SecretaryBean items, with total and hasNext.
 */
package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

public class SecretaryResponseBean extends RespStatusResultBean {
	public SecretaryData data = new SecretaryData();

	/**
	 * Not static, so each instance is tied to an enclosing SecretaryResponseBean.
	 */
	public class SecretaryData {
		public int total;
		public int hasNext;
		public ArrayList<SecretaryBean> list = new ArrayList<SecretaryBean>();
	}
}
