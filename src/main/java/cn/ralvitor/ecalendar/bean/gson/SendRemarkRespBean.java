/*
 * Status response returning one integer id, which is 0 when the response leaves it out.
 */
package cn.ralvitor.ecalendar.bean.gson;

public class SendRemarkRespBean extends RespStatusResultBean {
	public Data data = new Data();

	public static class Data {
		public int id = 0;
	}
}
