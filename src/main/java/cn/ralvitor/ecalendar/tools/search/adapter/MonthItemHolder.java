/*
 * Holds the date text view of a month header row and the builder that created it.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.widget.TextView;

final class MonthItemHolder {
	MonthItemHolder(MonthItemBuilder builder) {
		this.builder = builder;
	}

	TextView					dateView;
	final MonthItemBuilder	builder;
}
