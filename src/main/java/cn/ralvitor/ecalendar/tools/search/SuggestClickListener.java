/*
 * Searches for the tapped history keyword. It trims the keyword, puts it in the field with the
 * cursor at the end, and calls search directly.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SuggestClickListener implements AdapterView.OnItemClickListener {
	SuggestClickListener(SearchBarView searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	@Instrumented
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		String keyword = ((String) searchBar.historyKeywords.get(position)).trim();
		// setText also reaches the text watcher, which posts its own debounced message unless
		// suppressEditorAction is set.
		searchBar.searchEditText.setText(keyword);
		searchBar.searchEditText.setSelection(keyword.length());
		searchBar.search(keyword);
	}

	final SearchBarView	searchBar;
}
