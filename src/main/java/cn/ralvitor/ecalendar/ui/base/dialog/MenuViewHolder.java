/*
 * Caches the text view of one PopupMenu row so that recycled rows skip findViewById.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.widget.TextView;

final class MenuViewHolder {
    final PopupMenu menu;
    TextView textView;

    MenuViewHolder(PopupMenu menu) {
        this.menu = menu;
    }
}
