/*
 * AsyncTask that loads page 1 for the trimmed search field text, read when the background work
 * runs. It returns null and defines no completion callback.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.os.AsyncTask;

final class SearchTask extends AsyncTask<Object, Object, Object> {
	SearchTask(SearchBarView searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		searchBar.loadResults(searchBar.context, searchBar.searchEditText.getText().toString().trim(), 1);
		return null;
	}

	final SearchBarView	searchBar;
}
