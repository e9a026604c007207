/*
 * Receives the whole choice list, selected flags included, when a ChoiceDialog is confirmed.
 */
package cn.ralvitor.ecalendar.settings;

import java.util.ArrayList;

public interface ChoiceCallback {
    void onSelected(ArrayList<ChoiceItem> choices);
}
