/*
 * Debounces edits of the search field into handler message 1.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	SearchTextWatcher(SearchBarView searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// A true flag, set by ResetTask, swallows exactly one change and is cleared here.
		if (searchBar.suppressEditorAction)
			searchBar.suppressEditorAction = false;
		else {
			searchBar.keywordBuffer.delete(0, searchBar.keywordBuffer.length());
			searchBar.keywordBuffer.append(s.toString());
			// The keyword buffer keeps a copy of the text that LoadMoreTask reads for later pages.
			// Removing pending code-1 messages restarts the 300 ms wait, so fast typing triggers
			// one search for the final text.
			searchBar.handler.removeMessages(1);
			Message message = new Message();
			message.what = 1;
			message.obj = s;
			searchBar.handler.sendMessageDelayed(message, 300);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	final SearchBarView	searchBar;
}
