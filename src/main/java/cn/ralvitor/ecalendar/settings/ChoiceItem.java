/*
 * One row of a ChoiceDialog: the label text and whether its box is checked, both read by the
 * adapter and the click listener.
 */
package cn.ralvitor.ecalendar.settings;

public final class ChoiceItem {

    public String name;
    public boolean selected;

    public ChoiceItem() {
        name = "";
        selected = false;
    }

    public ChoiceItem(String name, boolean selected) {
        name = "";
        selected = false;
        this.name = name;
        this.selected = selected;
    }
}
