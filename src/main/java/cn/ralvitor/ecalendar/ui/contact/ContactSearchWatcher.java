package cn.ralvitor.ecalendar.ui.contact;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;

import java.util.ArrayList;

/**
 * Filters the fragment's contacts on every edit of the search box and shows or hides the clear
 * button.
 */
final class ContactSearchWatcher implements TextWatcher {
	final ContactFragment owner;

	ContactSearchWatcher(ContactFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// Reads the field, not the passed Editable. An empty query hides the clear button and the
		// results, so the whole list shows again.
		String prefix = owner.searchEdit.getText().toString();
		if (prefix.length() > 0) {
			ArrayList<ContactBean> arraylist = ContactUtils.filterContacts(prefix, owner.contactMap);
			owner.showSearchResults(arraylist);
			owner.clearButton.setVisibility(View.VISIBLE);
			return;
		} else {
			owner.showSearchResults(new ArrayList<ContactBean>());
			owner.clearButton.setVisibility(View.GONE);
			return;
		}
	}
}
