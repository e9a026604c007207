/*
 * Declares the single callback that each row creator implements to inflate or rebind a list row
 * for one event.
 */
package cn.ralvitor.ecalendar.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

/**
 * 事件适配器复用视图创建器
 */
public abstract class ItemViewCreator {
	
	public abstract View createView(Activity activity, CalendarEvent item, BaseAdapter mAdapter, View convertView, boolean compact);
}
