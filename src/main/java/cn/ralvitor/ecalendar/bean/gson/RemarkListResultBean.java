/*
 * Status response carrying a flat page of remarks with next and total, plus a flag marking a
 * cached copy.
 */
package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

public class RemarkListResultBean extends RespStatusResultBean {

	public Data data = new Data();

	public boolean isCache = false;

	public static class Data {
		public int next = 1;
		public int total = 0;
		public ArrayList<RemarkFullBean> list = new ArrayList<RemarkFullBean>();
	}

	/**
	 * Needs a non-empty list. With no items, get(-1) throws IndexOutOfBoundsException.
	 */
	public long getLastTimeStamp() {
		return data.list.get(data.list.size() - 1).createTime;
	}

}
