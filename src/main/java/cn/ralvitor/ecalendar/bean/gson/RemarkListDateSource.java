/*
 * Status response carrying a version number, a cache flag and one page of remarks with next, total
 * and a timestamp.
 */
package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

public class RemarkListDateSource extends RespStatusResultBean {

	public int version = 0;
	/**
	 * Static and not final, so the value is shared by all instances and can change at run time.
	 */
	public static int currentNeedVersion = 1;
	public boolean isCache;
	public Data data = new Data();

	public static class Data {
		public int next = 1;
		public int total = 0;
		public long timestamp;
		public ArrayList<RemarkFullBean> list = new ArrayList<RemarkFullBean>();
	}
}
