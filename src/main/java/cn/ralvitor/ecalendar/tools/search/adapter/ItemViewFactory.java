/*
 * Maps an adapter view type to a row builder and hands view construction to it. It keeps one
 * builder per type, creating it lazily and again whenever a new row must be inflated. Every
 * builder stores its holder in the row tag, so a shared builder still finds the right child views
 * for a reused row.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

public final class ItemViewFactory {
	public ItemViewFactory() {}

	public final View buildView(Context context, int viewType, CalendarEvent event, BaseAdapter adapter, View convertView) {
		switch (viewType) {
		case 0:// 日记
			// A null convertView means a fresh row, so a new builder is made; a reused row keeps
			// the existing builder.
			if (convertView == null || this.noteBuilder == null)
				this.noteBuilder = new NoteItemBuilder();
			builder = this.noteBuilder;
			break;
		case 1:
		// Types 1 and 8 share one builder, while types 4 and 5 use NowTimelineRenderer with false
		// and true respectively.
		case 8:// 事件，（全天事件）
			if (convertView == null || this.normalBuilder == null)
				this.normalBuilder = new NormalItemBuilder();
			builder = this.normalBuilder;
			break;
		case 3:// 农历
			if (convertView == null || this.lunarBuilder == null)
				this.lunarBuilder = new LunarItemBuilder();
			builder = this.lunarBuilder;
			break;
		case 4:
			if (convertView == null || this.reminderBuilder == null)
				this.reminderBuilder = new NowTimelineRenderer(false);
			builder = this.reminderBuilder;
			break;
		case 5:
			if (convertView == null || this.urgentReminderBuilder == null)
				this.urgentReminderBuilder = new NowTimelineRenderer(true);
			builder = this.urgentReminderBuilder;
			break;
		case 6:
			if (convertView == null || this.repeatBuilder == null)
				this.repeatBuilder = new TodoRenderer();
			builder = this.repeatBuilder;
			break;
		case 7:
			if (convertView == null || this.todoBuilder == null)
				this.todoBuilder = new TodoPlainRenderer();
			builder = this.todoBuilder;
			break;
		case 9:// 月文本
			if (convertView == null || this.monthItemBuilder == null)
				this.monthItemBuilder = new MonthItemBuilder();
			builder = this.monthItemBuilder;
			break;
		}
		convertView = builder.buildView(context, event, adapter, convertView);
		return convertView;
	}

	private ItemViewBuilder				builder;
	private LunarItemBuilder			lunarBuilder;
	private NoteItemBuilder				noteBuilder;
	private NormalItemBuilder			normalBuilder;
	private NowTimelineRenderer			reminderBuilder;
	private TodoRenderer				repeatBuilder;
	private TodoPlainRenderer			todoBuilder;
	private NowTimelineRenderer			urgentReminderBuilder;
	private MonthItemBuilder			monthItemBuilder;
}
