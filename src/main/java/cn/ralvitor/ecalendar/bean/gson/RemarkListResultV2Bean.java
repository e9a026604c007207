/*
 * Like the flat remark result, but list holds groups of remarks as a list of lists, and the static
 * currentNeedVersion is 2.
 */
package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

public class RemarkListResultV2Bean extends RespStatusResultBean {

	public int version = 0;
	public static int currentNeedVersion = 2;
	public Data data = new Data();

	public boolean isCache = false;

	public static class Data {
		public int next = 1;
		public int total = 0;
		public long timestamp;
		/**
		 * Each inner list is one group of remarks. An absent key leaves the outer list empty
		 * rather than null.
		 */
		public ArrayList<ArrayList<RemarkFullBean>> list = new ArrayList<ArrayList<RemarkFullBean>>();
	}
}
