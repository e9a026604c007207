/*
 * Holds the header TextView that InviteContactListAdapter.getHeaderView reuses across recycled
 * header views.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.TextView;

final class SectionHeaderHolder {
	public TextView dateText;
	final InviteContactListAdapter owner;

	SectionHeaderHolder(InviteContactListAdapter adapter) {
		owner = adapter;
	}
}
