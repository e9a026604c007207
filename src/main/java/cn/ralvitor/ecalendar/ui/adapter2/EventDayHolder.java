/*
 * Fills a list row for one CalendarEvent carried in a DayCell's tag. It shows the event's start
 * month and year, then picks one of two content layouts depending on whether the event has a
 * title. It also wires the row's add button to a NewEventClickListener built for that event. Every
 * view it touches is set again on each bind, so a recycled row shows only the current event.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

/**
 * 任务事件holder
 */
public final class EventDayHolder extends RecyclerView.ViewHolder implements ItemBinder {

    
	Context context;
	private TextView contentText,yearText,monthText,dateText;
	private final TextView mainText, titleText;
	private RelativeLayout emptyMonthLayout,cnContentLayout,enContentLayout;
	private ImageView newEventButton;
	private ImageView weekEmptyIcon;

	public EventDayHolder(View itemView) {
		super(itemView);
		context = itemView.getContext();

		monthText = (TextView) itemView.findViewById(R.id.tv_month);
		yearText = (TextView) itemView.findViewById(R.id.tv_year);
		dateText = (TextView) itemView.findViewById(R.id.tv_date);
		contentText = (TextView) itemView.findViewById(R.id.tv_text);
		mainText = (TextView) itemView.findViewById(R.id.tv);
		titleText = (TextView) itemView.findViewById(R.id.tv_title);
		emptyMonthLayout = (RelativeLayout) itemView.findViewById(R.id.rl_month_empty);
		cnContentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content_cn);
		enContentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content_en);
		weekEmptyIcon = (ImageView) itemView.findViewById(R.id.iv_week_empty);
		newEventButton = (ImageView) itemView.findViewById(R.id.new_event);
	}

	@Override
	public void bind(int position, Object data) {
		// The cast assumes the adapter binds this holder only to cells whose tag is a
		// CalendarEvent; any other tag throws ClassCastException.
		DayCell dayCell = (DayCell) data;
		final CalendarEvent event = (CalendarEvent) dayCell.tag;
		
		weekEmptyIcon.setVisibility(View.GONE);
		emptyMonthLayout.setVisibility(View.VISIBLE);
		monthText.setText(CalendarUtils.formatMonth(context, event.startMonth));
		yearText.setText(event.startYear+"");
		
		// Without a title, the other layout is shown and dateText carries only the day of month.
		// With a title, it shows the title and the month and day joined by a hyphen: for
		// startMonth 3 and startDate 7 that is formatTwoDigits(3) + "-" + formatTwoDigits(7).
		if (TextUtils.isEmpty(event.title)) {
		    cnContentLayout.setVisibility(View.GONE);
            enContentLayout.setVisibility(View.VISIBLE);
		    dateText.setText(CalendarUtils.formatTwoDigits(event.startDate));
		}else{
		    cnContentLayout.setVisibility(View.VISIBLE);
            enContentLayout.setVisibility(View.GONE);
		    contentText.setText(event.title);
		    dateText.setText(CalendarUtils.formatTwoDigits(event.startMonth)+"-"+CalendarUtils.formatTwoDigits(event.startDate));
		}
		
		// A new listener on each bind keeps the button tied to the event now shown, not to one
		// from an earlier use of the recycled row.
		newEventButton.setOnClickListener(new NewEventClickListener(this,event));

	}


}
