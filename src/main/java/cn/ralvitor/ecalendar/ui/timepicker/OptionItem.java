/*
 * One option row of AlertTypeDialog: its text (empty by default), a selected flag and a time.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

public final class OptionItem {
	final AlertTypeDialog owner;

	public OptionItem(AlertTypeDialog owner) {
		this.owner = owner;
		this.text = "";
	}

	public String text;
	public boolean selected;
	public long timeMillis;
}
