/*
 * Caches a row's child views so builders can fill them without repeated findViewById calls. Each
 * builder sets only the fields its own layout has.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemViewHolder {
	public ItemViewHolder() {}

	TextView			timeView;
	TextView			dateView;
	TextView			monthYearView;
	TextView			titleView;
	TextView			remarkView;
	ImageView			iconView;
	ImageView			thumbView;
	LinearLayout		container;
}
