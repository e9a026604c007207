/*
 * Click handler for a history row's delete icon. It deletes the row's keyword from the database,
 * removes the same index from the adapter's list, then asks the adapter to redraw.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

final class HistoryDeleteClickListener implements View.OnClickListener {
	final SearchHistoryAdapter owner;
	final String keyword;
	final int position;

	HistoryDeleteClickListener(SearchHistoryAdapter owner, String keyword, int position) {
		this.owner=owner;
		this.keyword=keyword;
		this.position=position;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		CalendarDatabase.deleteSearchHistory(keyword);
		// notifyDataSetChanged makes getView rebind the rows, which gives each icon a new listener
		// holding its shifted index.
		owner.history.remove(position);
		owner.notifyDataSetChanged();				
	}

}
