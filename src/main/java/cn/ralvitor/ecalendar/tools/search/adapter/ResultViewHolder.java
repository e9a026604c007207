/*
 * Keeps references to a search result row's views and to the owning adapter, so a recycled row can
 * be filled again without looking up its views.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/**
 * View holder for the rows of {@link SearchResultAdapter}.
 */
final class ResultViewHolder {
	TextView titleView;
	TextView subtitleView;
	ETNetworkImageView avatarView;
	TextView footerView;
	LinearLayout contentLayout;
	FrameLayout todoContainer;
	TextView timeView;
	RelativeLayout waitLayout;
	ImageView iconView;
	final SearchResultAdapter owner;

	ResultViewHolder(SearchResultAdapter owner) {
		this.owner = owner;
	}
}
