/*
 * Binds a day header row. For the first day of a month it also shows the month name and only the
 * part of the display text before the first "·". It labels the date as today, this week or next
 * week by comparing the cell with the reference values last passed to setDateInfo. The date text
 * uses new_red for selected cells and new_gray1 otherwise, and the add button gets a
 * MonthHeaderClickListener for that cell.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeItemHost;

import im.ecloud.ecalendar.pro.R;

/**
 * 日历月份header
 */
public final class MonthHeaderHolder extends RecyclerView.ViewHolder implements ItemBinder {

    private final String[] monthNames;
    private final SwipeItemHost swipeHost;
	Context context;
	private TextView dateText,lunarText,monthText;
	private ImageView weatherIcon,newEventButton;
	/**
	 * Reference date and week set through setDateInfo and read by bind. setDateInfo must run
	 * before bind for the labels to be right; until then all five are 0.
	 */
	private int year,month,day,weekIndex,weekYear;
	private View monthLayout, lineView;

	public MonthHeaderHolder(View itemView, SwipeItemHost swipeHost) {
		super(itemView);
		this.context = itemView.getContext();
		monthNames = context.getResources().getStringArray(R.array.month_text);

		this.swipeHost = swipeHost;
		dateText = (TextView) itemView.findViewById(R.id.tv_date);
		dateText.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), "FZCH.ttf"));
		lunarText = (TextView) itemView.findViewById(R.id.tv_lunar);
		weatherIcon = (ImageView) itemView.findViewById(R.id.img_weather);
		newEventButton = (ImageView) itemView.findViewById(R.id.new_event);
		monthLayout = itemView.findViewById(R.id.rl_month);
		monthText = (TextView) itemView.findViewById(R.id.tv_month);
		lineView = itemView.findViewById(R.id.line);

	}

	@Override
	public void bind(int position, Object data) {
		DayCell cell = (DayCell) data;

		if (cell.day==1) {//新的一月
			monthLayout.setVisibility(View.VISIBLE);
			// month is 1-based: month 1 reads monthNames[0].
			monthText.setText(monthNames[cell.month-1]);
			lunarText.setText(cell.displayText.split("·")[0]);

		}else {
			monthLayout.setVisibility(View.GONE);
			lunarText.setText(cell.displayText);
		}
        String date = CalendarUtils.formatDay(context, cell.day);
		// The checks are ordered so that a cell matching today shows only the today label, even if
		// it also falls in the reference week. Next week means dayType equals weekIndex + 1 with
		// the same weekYear; for example, weekIndex 10 matches dayType 11.
		if(day==cell.day && month==cell.month && year==cell.year) {
			dateText.setText(date+" "+context.getString(R.string.today));
		}else if (cell.dayType==weekIndex && cell.lunarIndex==weekYear) {
		    dateText.setText(date+" "+context.getString(R.string.this_week));
        }else if (cell.dayType==weekIndex+1 && cell.lunarIndex==weekYear) {
            dateText.setText(date+" "+context.getString(R.string.next_week));
        }else {
			dateText.setText(date);
		}
		
		int color = cell.selected ? context.getResources().getColor(R.color.new_red) : context.getResources().getColor(R.color.new_gray1);
		dateText.setTextColor(color);
		newEventButton.setOnClickListener(new MonthHeaderClickListener(this, cell));
	}


	public final void setDateInfo( int year, int month, int day, int weekIndex, int weekYear) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.weekIndex = weekIndex;
		this.weekYear = weekYear;
	}

}
