/*
 * Caches one row's name view and check box so a recycled row skips findViewById.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.CheckBox;
import android.widget.TextView;

final class ChoiceViewHolder {

    public CheckBox checkBox;
    public TextView nameView;
    final ChoiceDialog dialog;

    ChoiceViewHolder(ChoiceDialog choiceDialog) {
        dialog = choiceDialog;
    }
}
