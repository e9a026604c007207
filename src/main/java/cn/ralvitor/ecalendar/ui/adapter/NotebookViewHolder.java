/*
 * Caches the views of one note row so that rebinding a recycled row skips findViewById.
 */
package cn.ralvitor.ecalendar.ui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

final class NotebookViewHolder {
	LinearLayout cellView;
	TextView titleView;
	TextView contentView;
	ETNetworkImageView picView;
	LinearLayout picCountLayout;
	TextView picCountView;
	FrameLayout picFrame;
	RelativeLayout voiceLayout;
	TextView dateView;
	/**
	 * This is found only when the compact layout is inflated; otherwise it stays null, which is
	 * checked before the check icon is set.
	 */
	ImageView checkView;
	ImageView voiceIcon;
	ImageView calendarIcon;
	final NotebookItemCreator owner;
	
	NotebookViewHolder(NotebookItemCreator owner) {
		this.owner = owner;
	}
}
