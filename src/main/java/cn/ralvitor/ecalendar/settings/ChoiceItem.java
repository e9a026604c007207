package cn.ralvitor.ecalendar.settings;

/**
 * One selectable row in a ChoiceDialog. Callbacks read the choice by its position in the list.
 */
public final class ChoiceItem {

    public String name;
    public boolean selected;

    public ChoiceItem() {
        name = "";
        selected = false;
    }

    public ChoiceItem(String s, boolean flag) {
        name = "";
        selected = false;
        name = s;
        selected = flag;
    }
}
