/*
 * Holds a version and a list of dated entries, each with an id, a title and year, month and day.
 * It is not a status response.
 */
package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

public class ThatDayRespBean extends BaseGsonBean {

	public int version = 0;
	public ArrayList<ThatDayBean> data = new ArrayList<ThatDayRespBean.ThatDayBean>();

	public static class ThatDayBean {
		public int id;
		public String title;
		public int year,month,day;
	}
}
