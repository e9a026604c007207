/*
 * Per-row state stored as each item view's tag. Type 0 is an item and type 1 is the trailing add
 * row, and checked decides which check icon is drawn.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.widget.EditText;
import android.widget.ImageView;

final class ItemHolder {
    boolean checked;
    ImageView checkIcon;
    ImageView deleteIcon;
    EditText titleEdit;
    final TodoEditFragment owner;
    int type;

    ItemHolder(TodoEditFragment owner) {
        this.owner = owner;
        this.type = 0;
        this.checked = false;
    }
}
