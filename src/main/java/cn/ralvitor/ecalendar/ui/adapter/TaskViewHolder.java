/*
 * Caches the views of one task row so that rebinding a recycled row skips findViewById.
 */
package cn.ralvitor.ecalendar.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class TaskViewHolder {
	TextView dateView;
	TextView timeView;
	TextView contentView;
	ImageView ringIcon;
	RelativeLayout alarmLayout;
	final TaskItemCreator owner;
	
	TaskViewHolder(TaskItemCreator owner) {
		this.owner = owner;
	}
}
