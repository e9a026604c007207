/*
 * Supplies the rows of the to-do list widget. onDataSetChanged reloads the items list from the
 * calendar database: it skips hidden groups, parses each event's JSON data, sorts by star and then
 * timestamp, and adds one placeholder item when nothing is left. getCount and getViewAt then read
 * from that list. getViewAt builds either a full to-do row with three click fill-in intents or the
 * placeholder layout.
 */
package cn.ralvitor.ecalendar.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.ralvitor.ecalendar.bean.LightEventBean;
import cn.ralvitor.ecalendar.bean.Notice;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Collections;

@TargetApi(11)
final class TodoRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
	private Context context = null;
	/**
	 * Rebuilt by each onDataSetChanged; after a refresh it holds at least one entry, because an
	 * empty result becomes a single placeholder.
	 */
	private ArrayList<Notice> items = new ArrayList<>();
	RemoteViews remoteViews;

	public TodoRemoteViewsFactory(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@TargetApi(11)
	@Override
	public RemoteViews getViewAt(int position) {
		// Guards against a position past the end when the host asks for a row the current list no
		// longer has.
		if (position > items.size() - 1) {
			return null;
		}
		Notice item = items.get(position);
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.todo_widget_item);
		// itemType 0 is a real to-do built from the database; 1 is the placeholder that
		// onDataSetChanged adds to an empty list.
		switch (item.itemType) {
		case 0:
			if (item.isDone == 0) {
				remoteViews.setImageViewResource(R.id.iv_selected, R.drawable.todo_false);
			} else {
				remoteViews.setImageViewResource(R.id.iv_selected, R.drawable.todo_true);
			}
			if (item.star == 0) {
				remoteViews.setImageViewResource(R.id.iv_important, R.drawable.todo_star_off);
			} else {
				remoteViews.setImageViewResource(R.id.iv_important, R.drawable.todo_star_on);
			}
			remoteViews.setTextViewText(R.id.tv_title, item.title);
			if (item.timeSet == 0) {
				remoteViews.setViewVisibility(R.id.tv_time, View.GONE);
			} else {
				remoteViews.setViewVisibility(R.id.tv_time, View.VISIBLE);
				String dateText = CalendarUtils.formatDate(item.year, item.month, item.date, context);
				String timeText = CalendarUtils.formatTime(item.hour, item.minute);
				remoteViews.setTextViewText(R.id.tv_time, dateText + " " + timeText);
			}
			// doneCount is "" when the event has no sub-items, so the counter view is hidden
			// rather than shown blank.
			if (item.doneCount.equals("")) {
				remoteViews.setViewVisibility(R.id.tv_doneCount, View.GONE);
			} else {
				remoteViews.setViewVisibility(R.id.tv_doneCount, View.VISIBLE);
				remoteViews.setTextViewText(R.id.tv_doneCount, item.doneCount);
			}
			// 点击选择框
			Intent updateBroadCastIntent = new Intent();
			Bundle updateData = new Bundle();
			// The "type" extra tells the receiver which part was tapped: 0 the checkbox, 1 the
			// content, 2 the star. These fill-in intents only take effect when merged into a
			// pending-intent template set on the list view.
			updateData.putInt("type", 0);
			updateData.putString("data", item.data);
			updateData.putInt("dataId", item.id);
			updateBroadCastIntent.putExtras(updateData);
			remoteViews.setOnClickFillInIntent(R.id.iv_selected, updateBroadCastIntent);
			// 点击内容
			Intent dialogBroadCastIntent = new Intent();
			Bundle dialogData = new Bundle();
			dialogData.putInt("type", 1);
			dialogData.putInt("dataId", item.id);
			dialogData.putInt("catid", item.catId);
			dialogBroadCastIntent.putExtras(dialogData);
			remoteViews.setOnClickFillInIntent(R.id.ll_content, dialogBroadCastIntent);
			// 点击星星
			Intent starBroadCastIntent = new Intent();
			Bundle starData = new Bundle();
			starData.putInt("type", 2);
			starData.putString("data", item.data);
			starData.putInt("dataId", item.id);
			starBroadCastIntent.putExtras(starData);
			remoteViews.setOnClickFillInIntent(R.id.iv_important, starBroadCastIntent);
			break;
		case 1:
			// Replaces the row layout made above, because the placeholder uses its own layout with
			// no bound data.
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_todo_null_item);
			break;
		}
		return remoteViews;
	}

	@Override
	public RemoteViews getLoadingView() {
		return null;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types match the two layouts used in getViewAt: the to-do row and the
		// placeholder.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions; a reload that reorders items gives the same id to a different
		// item.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onDataSetChanged() {
		// Called before the static queries below; its return value is not kept.
		CalendarDatabase.getInstance(context.getApplicationContext());
		SparseIntArray hiddenGroupIds = CalendarDatabase.getHiddenNoteGroupIds();
		Cursor cursor = CalendarDatabase.queryUndoneSubCategory4001Events();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				items.clear();
				do {
					int subCategory = cursor.getInt(8);
					// indexOfKey returns a negative value when the subcategory is absent, so only
					// events whose group is not hidden become items.
					if (hiddenGroupIds.indexOfKey(subCategory) < 0) {
						LightEventBean lightEventBean = new LightEventBean();
						// Column 25 holds the event's JSON; it is parsed for done state, star and
						// sub-items and also kept as item.data for the click intents.
						lightEventBean.data = cursor.getString(25);
						lightEventBean.fromJson(lightEventBean.data);
						Notice item = new Notice();
						item.id = cursor.getInt(0);
						item.title = cursor.getString(6);
						item.isDone = lightEventBean.isDone;
						item.star = lightEventBean.star;
						item.catId = subCategory;
						item.timeSet = cursor.getInt(9);
						item.year = cursor.getInt(12);
						item.month = cursor.getInt(13);
						item.date = cursor.getInt(14);
						item.hour = cursor.getInt(15);
						item.minute = cursor.getInt(16);
						item.timestamp = cursor.getLong(27);
						item.data = lightEventBean.data;
						if (lightEventBean.todoList4Todo.size() > 0) {
							// A sub-item counts as done when its count is above 0; for example,
							// counts 1, 0 and 2 give "2/3".
							int doneNum = 0;
							for (TagBean it : lightEventBean.todoList4Todo) {
								if (it.count > 0) {
									doneNum++;
								}
							}
							item.doneCount = doneNum + "/" + lightEventBean.todoList4Todo.size();
						} else {
							item.doneCount = "";
						}
						items.add(item);
					}
				} while (cursor.moveToNext());
			} else {
				// Both an empty cursor and a null cursor clear the list, so stale items are
				// dropped before the placeholder is added.
				items.clear();
			}
			cursor.close();
		} else {
			items.clear();
		}
		if (items.size() > 0) {
			TodoItemComparator comparator = new TodoItemComparator(this);
			Collections.sort(items, comparator);
		}
		// an empty list shows a single placeholder row
		if (items.size() == 0) {
			Notice item = new Notice();
			item.itemType = 1;
			items.add(item);
		}
	}
}
