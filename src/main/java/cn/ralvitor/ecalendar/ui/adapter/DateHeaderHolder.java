/*
 * Caches the month TextView of a date header row so that a recycled row can skip findViewById.
 */
package cn.ralvitor.ecalendar.ui.adapter;

import android.widget.TextView;

final class DateHeaderHolder {
	TextView monthView;
	final DateHeaderCreator owner;
	
	DateHeaderHolder(DateHeaderCreator owner) {
		this.owner = owner;
	}
}
