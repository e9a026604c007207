/*
 * Opens the tapped search result through the calendar manager and records the current query in the
 * search history.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ResultClickListener implements AdapterView.OnItemClickListener {
	ResultClickListener(SearchBarView searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	@Instrumented
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		CalendarEvent event = (CalendarEvent) (searchBar.results.get(position));
		// Only item types 0, 1, 6, 7 and 8, or a negative type, are opened; any other type, such
		// as 9, returns here and saves no history.
		if (event.itemType > 1 && event.itemType != 6 && event.itemType != 7 && event.itemType != 8)
			return;
		searchBar.calendarManager.openItem(event);
		// History is saved only when the field holds text, stamped with the current time.
		if (searchBar.searchEditText.getText().toString().length() > 0) {
			CalendarDatabase.saveSearchHistory(searchBar.searchEditText.getText().toString(), System.currentTimeMillis());
		}
	}

	final SearchBarView	searchBar;
}
