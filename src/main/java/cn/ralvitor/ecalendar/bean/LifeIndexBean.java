/*
 * Holds one life-index entry as name, level and tip strings, all empty by default.
 */
package cn.ralvitor.ecalendar.bean;

public final class LifeIndexBean {

	/**
	 * 分类名字
	 */
	public String name;
	/**
	 * 分类等级
	 */
	public String level;
	/**
	 * 分类说明
	 */
	public String tip;


	public LifeIndexBean() {
		name = "";
		level = "";
		tip = "";
	}

}
