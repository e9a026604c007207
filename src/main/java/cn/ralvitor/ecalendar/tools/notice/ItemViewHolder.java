/*
 * Caches one list row's time, number and delete views so that getView can refill them without
 * looking them up again.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {

	final NoticeAdapter adapter;

	ItemViewHolder(NoticeAdapter adapter) {
		this.adapter = adapter;
	}

	// 闹钟时间
	TextView timeView;
	// 闹钟次数
	TextView numberView;
	// 移除
	ImageView deleteView;

}
