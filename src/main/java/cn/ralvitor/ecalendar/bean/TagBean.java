/*
 * Pairs a label with a count, starting at "" and 0.
 */
package cn.ralvitor.ecalendar.bean;

public final class TagBean {
	public String label;
	public int count;

	public TagBean() {
		count = 0;
		label = "";
	}

}
