package cn.ralvitor.ecalendar.ui.contact;

import android.widget.TextView;

/**
 * Holds the sticky header's title view. It shows section titles despite the field name.
 */
final class SectionHeaderHolder {
	public TextView dateText;
	final ContactListAdapter2 owner;

	SectionHeaderHolder(ContactListAdapter2 adapter) {
		owner = adapter;
	}
}
