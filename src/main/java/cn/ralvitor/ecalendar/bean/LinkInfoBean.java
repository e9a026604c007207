/*
 * Holds a link's title, URL, image URL and summary, all empty by default, as a cacheable bean.
 */
package cn.ralvitor.ecalendar.bean;

public final class LinkInfoBean extends CacheableBean {
	public String title;// 标题
	public String url;// 链接地址
	public String imageUrl;// 图片地址
	public String summary;// 摘要

	public LinkInfoBean() {
		title = "";
		url = "";
		imageUrl = "";
		summary = "";
	}
}
