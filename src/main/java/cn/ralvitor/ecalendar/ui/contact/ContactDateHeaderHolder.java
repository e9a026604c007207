/*
 * Holds the letter TextView of one ContactAdapter section header, kept in the header view's tag.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.TextView;

final class ContactDateHeaderHolder {
    final ContactAdapter adapter;
    TextView dateView;

    ContactDateHeaderHolder(ContactAdapter adapter) {
        this.adapter = adapter;
    }
}
