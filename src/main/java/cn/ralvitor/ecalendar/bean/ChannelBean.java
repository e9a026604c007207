/*
 * Holds one channel or region listing: name, description, total count, raw JSON and three item
 * lists. forecastItems starts empty while linkItems and channelItems start null, so readers must
 * check those two before use.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ChannelBean extends CacheableBean {
	/**
	 * 地区/栏目的名字
	 */
	public String name;
	/**
	 * 简介
	 */
	public String description;
	/**
	 * 地区列表
	 */
	public ArrayList<ForecastItemBean> forecastItems;
	/**
	 * 跳转链接列表
	 */
	public ArrayList<LinkInfoBean> linkItems;
	/**
	 * 分类/栏目
	 */
	public ArrayList<CategoryBean> channelItems;
	/**
	 * 返回的总条数
	 */
	public int total;
	/**
	 * 原始的json数据
	 */
	public JSONObject rawJson;

	public ChannelBean() {
		name = "";
		description = "";
		total = 0;
		forecastItems = new ArrayList<ForecastItemBean>();
		linkItems = null;
		channelItems = null;
	}
}
