/*
 * Maps a view type to a row creator and delegates the row to it: type 0 goes to notebook rows,
 * types 1 and 8 to task rows, and type 3 to date headers.
 */
package cn.ralvitor.ecalendar.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

/**
 * 事件项复用视图选择器
 */
public final class ItemViewSelector {
	
	private ItemViewCreator creator;
	private NotebookItemCreator notebookCreator;
	private TaskItemCreator taskCreator;
	private DateHeaderCreator dateHeaderCreator;
	
	public View getView(Activity activity, int type, CalendarEvent item, BaseAdapter mAdapter, View view, boolean compact) {
		switch (type) {
			case 0:
				// A fresh creator is made whenever a row must be inflated, and the cached creator
				// is reused for recycled rows.
				if (view == null || notebookCreator == null) {
					notebookCreator = new NotebookItemCreator();
				}
				creator = notebookCreator;
				break;
			case 1:
			case 8:
				if (view == null || taskCreator == null) {
					taskCreator = new TaskItemCreator();
				}
				creator = taskCreator;
				break;
			case 3:
				if (view == null || dateHeaderCreator == null) {
					dateHeaderCreator = new DateHeaderCreator();
				}
				creator = dateHeaderCreator;
				break;
		}
		return creator.createView(activity, item, mAdapter, view, compact);
	}
}
