/*
 * Binds a note row. On first use it inflates the compact or full layout and caches its views in a
 * NotebookViewHolder. On every bind it resets the title, content, picture, count badge, media
 * icons, date and check mark from the WeatherEvent. Each visibility and text is set in both
 * branches because recycled rows keep whatever the previous note left.
 */
package cn.ralvitor.ecalendar.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import im.ecloud.ecalendar.pro.R;

/**
 * 记录事件复用视器
 */
public final class NotebookItemCreator extends ItemViewCreator {
	private NotebookViewHolder viewHolder;
	/**
	 * This field is shared across rows and overwritten on each bind; it only carries the date
	 * string until the string is set on the row.
	 */
	private String dateText;
	
	@Override
	public View createView(Activity activity, CalendarEvent item, BaseAdapter mAdapter, View convertView, boolean compact) {
		
		View view;
		final WeatherEvent note = (WeatherEvent) item;
		if (convertView == null) {
			viewHolder = new NotebookViewHolder(this);
			if (compact) {
				view = LayoutInflater.from(activity).inflate(R.layout.notebook_item_widget_new, null);
			} else {
				view = LayoutInflater.from(activity).inflate(R.layout.notebook_item_new, null);
			}
			viewHolder.cellView = view.findViewById(R.id.cell_view);
			viewHolder.titleView = view.findViewById(R.id.tv_title);
			viewHolder.contentView = view.findViewById(R.id.tv_content);
			// Stores the layout's max line count so that later binds can undo the one-line limit
			// applied under long titles.
			viewHolder.contentView.setTag(R.id.tv_content, viewHolder.contentView.getMaxLines());
			viewHolder.picView = view.findViewById(R.id.iv_pic);
			viewHolder.picCountView = view.findViewById(R.id.tv_pic_num);
			viewHolder.picCountLayout = view.findViewById(R.id.ll_imageNum);
			viewHolder.picFrame = view.findViewById(R.id.fl_iv_area);
			viewHolder.dateView = view.findViewById(R.id.tv_create_time);
			viewHolder.voiceLayout = view.findViewById(R.id.rl_luyin);
			viewHolder.voiceIcon = view.findViewById(R.id.img_luyin);
			viewHolder.calendarIcon = view.findViewById(R.id.iv_ic_calendar);
			if (compact) {
				viewHolder.checkView = view.findViewById(R.id.img_note_ischeck);
			}
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (NotebookViewHolder) view.getTag();
		}
		if (compact) {
			viewHolder.checkView.setVisibility(View.VISIBLE);
		}
		// A new listener is attached on each bind so that a recycled row opens the images of the
		// note it now shows, not the previous one.
		viewHolder.picFrame.setOnClickListener(new NotebookImageClickListener(this, note, activity));
		if (CalendarUtils.getNoteTitle(activity, note).equals("")) {
			viewHolder.titleView.setVisibility(View.GONE);
			viewHolder.contentView.setVisibility(View.VISIBLE);
			viewHolder.contentView.setText(note.title.trim());
		} else {
			viewHolder.titleView.setVisibility(View.VISIBLE);
			viewHolder.titleView.setText(CalendarUtils.getNoteTitle(activity, note));
			if (note.title.trim().equals("")) {
				viewHolder.contentView.setVisibility(View.GONE);
			} else {
				viewHolder.contentView.setVisibility(View.VISIBLE);
				viewHolder.contentView.setText(note.title.trim());
			}
		}
		// Restores the stored limit first, so a row that previously had a two-line title does not
		// stay at one content line.
		viewHolder.contentView.setMaxLines((Integer) viewHolder.contentView.getTag(R.id.tv_content));
		if (viewHolder.titleView.getVisibility() == View.VISIBLE) {
			// A title that wraps to two lines leaves room for only one content line.
			if (viewHolder.titleView.getLineCount() == 2) {
				viewHolder.contentView.setMaxLines(1);
				viewHolder.contentView.invalidate();
			}
		}
		if (note.images == null || note.images.size() == 0) {
			viewHolder.picFrame.setVisibility(View.GONE);
			if (note.videos == null || note.videos.size() == 0) {
				viewHolder.voiceIcon.setVisibility(View.GONE);
			} else {
				viewHolder.voiceIcon.setVisibility(View.VISIBLE);
			}
		} else {
			int size = note.images.size();
			viewHolder.voiceIcon.setVisibility(View.GONE);
			// The badge is hidden only for exactly one image and no videos; for example, three
			// images show 3, and one image plus a video shows 1.
			if ((size == 1) && (note.videos == null || note.videos.size() == 0)) {
				viewHolder.picCountLayout.setVisibility(View.GONE);
			} else {
				viewHolder.picCountLayout.setVisibility(View.VISIBLE);
				viewHolder.picCountView.setText(String.valueOf(size));
			}
			String picPath = note.images.get(0).path;
			if (TextUtils.isEmpty(picPath)) {
				viewHolder.picFrame.setVisibility(View.GONE);
			} else {
				viewHolder.picFrame.setVisibility(View.VISIBLE);
				viewHolder.picView.loadImage2(picPath, -1);
			}
			if (note.videos == null || note.videos.size() == 0) {
				// INVISIBLE hides the voice area but keeps its space in the layout.
				viewHolder.voiceLayout.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.voiceLayout.setVisibility(View.VISIBLE);
			}
		}
		int tempYear = note.startYear;
		int tempMonth = note.startMonth;
		int tempDate = note.startDate;
		int tempHour = note.startHour;
		int tempMin = note.startMinute;
		TextView dateTv = viewHolder.dateView;
		if (note.isNormal == 1) {
			dateText = CalendarUtils.formatMonthDay(tempMonth, tempDate, 1) + " " + CalendarUtils.formatTime(tempHour, tempMin);
		} else {
			// The start date is converted by calGongliToNongli. Elements 1 and 2 of the result
			// fill the month and day slots, and the last formatMonthDay argument is 0 instead of
			// 1.
			CnNongLiManager cnNongLiManager = new CnNongLiManager();
			final long[] tempTime = cnNongLiManager.calGongliToNongli(tempYear, tempMonth, tempDate);
			dateText = CalendarUtils.formatMonthDay((int) tempTime[1], (int) tempTime[2], 0) + " " + CalendarUtils.formatTime(tempHour, tempMin);
		}
		dateTv.setText(dateText);
		if (viewHolder.checkView != null) {
			if (note.hasForecast) {
				//选中状态图标
				viewHolder.checkView.setImageResource(R.drawable.icon_titlebar_done_black);
			} else {
				//未选中状态图标
				viewHolder.checkView.setImageResource(R.color.trans);
			}
		}
		return view;
	}
}
