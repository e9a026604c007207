/*
 * Holds a history row's text and delete icon, stored as the row's tag so SearchHistoryAdapter can
 * reuse it.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryViewHolder {
	final SearchHistoryAdapter owner;
	public TextView textView;
	public ImageView deleteIcon;
	HistoryViewHolder(SearchHistoryAdapter owner) {
		this.owner=owner;
	}
}
