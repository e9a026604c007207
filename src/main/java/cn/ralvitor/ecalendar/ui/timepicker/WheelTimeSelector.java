/*
 * Builds a start/end date-time picker from month, day, hour and minute wheels, an AM/PM wheel in
 * 12-hour mode, start and end labels and an all-day row. The wheels edit one endpoint at a time:
 * the year-to-minute fields hold the endpoint chosen by isStartSelected, and otherMillis holds the
 * other one. setTime loads both endpoints and attaches the wheel listeners. Each listener writes a
 * field and calls commitTime, which keeps the end later than the start and reports both to a set
 * WheelTimeSelectorListener. Tapping a label row swaps which endpoint the wheels show.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CreateStats;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelArrayAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

public final class WheelTimeSelector implements View.OnClickListener {
	private ViewGroup rootView;
	private final Context context;
	final Resources resources;

	/**
	 * Month, day, hour and minute wheels in that order; the AM/PM wheel is kept separate.
	 */
	private WheelView[] wheels = new WheelView[4];
	WheelView monthWheel, dayWheel;
	private WheelView hourWheel, minuteWheel, amPmWheel;
	private int grayColor;
	private View startIndicator, endIndicator;
	/**
	 * Wheel values of the endpoint being edited, with month 1 to 12 and hour 0 to 23 in both
	 * display modes.
	 */
	int year, month, day, hour, minute;
	/**
	 * isAm follows the AM/PM wheel; isStartSelected is true while the wheels edit the start and
	 * false while they edit the end.
	 */
	boolean isAm = true, isStartSelected = true;
	private final CnNongLiManager lunarManager;
	private TextView startDateText, startTimeText, endDateText, endTimeText;
	private View startTimeRow, endTimeRow;
	private RelativeLayout allDayRow;
	private CheckBox allDayCheckBox;
	private Calendar startCalendar, endCalendar;
	/**
	 * Millis of the endpoint not shown on the wheels; commitTime may move it to keep the pair in
	 * order.
	 */
	private long otherMillis;
	private int otherYear;
	//是否为24小时显示模式
	boolean is24Hour;
	private final String amText, pmText;
	/**
	 * First value of each wheel, in wheels order: 1 for month, day and 12-hour hours, 0 for
	 * 24-hour hours and minutes.
	 */
	private int[] wheelFlags = new int[4];
	//为false时不处理滚轮回调，用于程序设置滚轮位置时
	boolean callbackEnabled = false;
	/**
	 * Minute choices in five-minute steps; minuteToIndex maps a minute onto these positions.
	 */
	String[] minuteValues = { "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" };

	/**
	 * Inflates the layout, styles the wheels and installs their adapters; the date and the wheel
	 * listeners come later from setTime.
	 */
	public WheelTimeSelector(Context context, WheelTimeSelectorListener listener) {
		this.context = context;
		resources = this.context.getResources();
		lunarManager = new CnNongLiManager();
		is24Hour = DateFormat.is24HourFormat(this.context);
		amText = this.context.getString(R.string.am);
		pmText = this.context.getString(R.string.pm);
		this.listener = listener;
		rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.wheel_time_selector, null);
		wheels[0] = monthWheel = (WheelView) rootView.findViewById(R.id.wv_month);
		wheels[1] = dayWheel = (WheelView) rootView.findViewById(R.id.wv_date);
		wheels[2] = hourWheel = (WheelView) rootView.findViewById(R.id.wv_hour);
		wheels[3] = minuteWheel = (WheelView) rootView.findViewById(R.id.wv_minute);
		amPmWheel = (WheelView) rootView.findViewById(R.id.wv_ampm);
		Typeface typeface = Typeface.createFromAsset(resources.getAssets(), "roboto.ttf");
		
		grayColor = resources.getColor(R.color.gray4);
		
		monthWheel.setCyclic(true);
		monthWheel.setHighlightColor(resources.getColor(R.color.gray_new1));
		monthWheel.invalidateWheel();
		dayWheel.setCyclic(true);
		dayWheel.setHighlightColor(resources.getColor(R.color.gray_new1));
		dayWheel.invalidateWheel();
		hourWheel.setCyclic(true);
		hourWheel.setHighlightColor(resources.getColor(R.color.gray_new1));
		hourWheel.invalidateWheel();
		minuteWheel.setCyclic(true);
		minuteWheel.setHighlightColor(resources.getColor(R.color.gray_new1));
		minuteWheel.invalidateWheel();
		amPmWheel.setCyclic(true);
		amPmWheel.setHighlightColor(resources.getColor(R.color.gray_new1));
		amPmWheel.invalidateWheel();
		
		startIndicator = rootView.findViewById(R.id.start_select_indicator);
		endIndicator = rootView.findViewById(R.id.end_select_indicator);
		
		startDateText = (TextView) rootView.findViewById(R.id.tv_startdate);
		startTimeText = (TextView) rootView.findViewById(R.id.tv_starttime);
		endDateText = (TextView) rootView.findViewById(R.id.tv_enddate);
		endTimeText = (TextView) rootView.findViewById(R.id.tv_endtime);

		startTimeText.setTypeface(typeface);
		endTimeText.setTypeface(typeface);
		startTimeRow = rootView.findViewById(R.id.rl_starttime);
		startTimeRow.setOnClickListener(this);
		endTimeRow = rootView.findViewById(R.id.rl_endtime);
		endTimeRow.setOnClickListener(this);
		// The wheels share this click handler, but onClick acts only for the two time rows and the
		// all-day row.
		monthWheel.setOnClickListener(this);
		dayWheel.setOnClickListener(this);
		hourWheel.setOnClickListener(this);
		minuteWheel.setOnClickListener(this);
		allDayRow = (RelativeLayout) rootView.findViewById(R.id.rl_allday);
		allDayRow.setOnClickListener(this);
		allDayCheckBox = (CheckBox) rootView.findViewById(R.id.cb_allday);

		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d" + resources.getString(R.string.str_month).replace("\t", "")));
		wheelFlags[0] = 1;
		// year and month are still 0 here, so this first adapter holds 29 days; applyCalendar
		// rebuilds it once a date is set.
		int maxDay = daysInMonth(year, month);
		dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay, "%02d" + resources.getString(R.string.str_day).replace("\t", "")));
		wheelFlags[1] = 1;

		if (is24Hour) {
			hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
			wheelFlags[2] = 0;
		} else {
			hourWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
			wheelFlags[2] = 1;
		}
		minuteWheel.setAdapter(new WheelArrayAdapter(minuteValues));
		wheelFlags[3] = 0;
		if (is24Hour) {
			amPmWheel.setVisibility(View.GONE);
		} else {
			amPmWheel.setVisibility(View.VISIBLE);
			amPmWheel.setAdapter(new WheelArrayAdapter(new String[] { amText, pmText }));
		}
	}

	public final View getView() {
		return rootView;
	}

	public WheelTimeSelectorListener listener = null;
	/**
	 * Created on the first setTime and reused afterwards, so repeated calls re-register the same
	 * objects.
	 */
	private WheelChangeListener monthListener, dayListener, hourListener, minuteListener, amPmListener;

	/**
	 * 此方法不触发回调
	 */
	public final void setTime(long millis, long otherMillis, boolean checked) {
		// Rounds both times to the nearest five minutes, loads the start onto the wheels, fills
		// all four labels, then rebinds the listeners; isStartSelected is forced true first, so
		// switchSelection only restyles.
		MLog.d("setTime: " + millis + " " + otherMillis);
		startCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(millis);
		// Rounding example: minute 13 gives index 3 and minute 15; minute 58 gives index 12 and
		// minute 60, which the lenient Calendar carries into the next hour at :00.
		startCalendar.set(Calendar.MINUTE, minuteToIndex(startCalendar.get(Calendar.MINUTE)) * 5);
		endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(otherMillis);
		endCalendar.set(Calendar.MINUTE, minuteToIndex(endCalendar.get(Calendar.MINUTE)) * 5);
		isStartSelected = true;
		this.otherMillis = endCalendar.getTimeInMillis();
		this.otherYear = endCalendar.get(Calendar.YEAR);
		// On repeat calls the old listeners are still attached; applyCalendar keeps them from
		// committing by turning callbacks off while it moves the wheels.
		applyCalendar(startCalendar);
		switchSelection(isStartSelected);
		updateDateLabel(true, year, month, day);
		updateDateLabel(false, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH) + 1,
				endCalendar.get(Calendar.DAY_OF_MONTH));
		updateTimeLabel(true, hour, minute);
		updateTimeLabel(false, endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE));
		// 设置月/日滚轮监听
		if (monthListener == null) {
			monthListener = new SelectorMonthWheelListener(this);
		}
		if (dayListener == null) {
			dayListener = new SelectorDayWheelListener(this);
		}
		// Removing first keeps listeners from piling up when setTime is called again on the same
		// selector.
		monthWheel.removeAllChangingListeners();
		dayWheel.removeAllChangingListeners();
		monthWheel.removeAllScrollingListeners();
		dayWheel.removeAllScrollingListeners();
		monthWheel.addChangingListener(monthListener);
		dayWheel.addChangingListener(dayListener);
		monthWheel.addScrollingListener(new SelectorMonthScrollListener(this));
		dayWheel.addScrollingListener(new SelectorDayScrollListener(this));
		// 设置时/分滚轮监听，无论是否已初始化
		if (hourListener == null) {
			hourListener = new SelectorHourWheelListener(this);
		}
		if (minuteListener == null) {
			minuteListener = new SelectorMinuteWheelListener(this);
		}
		if (amPmListener == null) {
			amPmListener = new AmPmWheelListener(this);
		}
		hourWheel.removeAllChangingListeners();
		minuteWheel.removeAllChangingListeners();
		amPmWheel.removeAllChangingListeners();
		hourWheel.removeAllScrollingListeners();
		minuteWheel.removeAllScrollingListeners();
		hourWheel.addChangingListener(hourListener);
		minuteWheel.addChangingListener(minuteListener);
		amPmWheel.addChangingListener(amPmListener);
		hourWheel.addScrollingListener(new HourScrollListener(this));
		minuteWheel.addScrollingListener(new MinuteScrollListener(this));
		// Set after the wheels are loaded; this checked state is what the next commitTime reports.
		allDayCheckBox.setChecked(checked);
	}

	/**
	 * Copies a Calendar into the edited fields and moves every wheel to match. callbackEnabled
	 * stays false throughout, so the wheel listeners ignore these programmatic moves, and
	 * commitTime is not called.
	 */
	private void applyCalendar(Calendar calendar) {
		callbackEnabled = false;
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		int hour12;
		monthWheel.setCurrentItem(month - 1);
		int maxDay = daysInMonth(year, month);
		// The day wheel is rebuilt for this month's length before it is positioned, so day 31 has
		// an item to land on.
		dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay, "%02d" + resources.getString(R.string.str_day)));
		dayWheel.setCurrentItem(day - 1);

		if (!is24Hour) {
			// Hours 0 to 11 are AM (wheel index 0); hours 12 to 23 are PM (index 1).
			if (12 - hour > 0) {
				isAm = true;
				amPmWheel.setCurrentItem(0);
			} else {
				isAm = false;
				amPmWheel.setCurrentItem(1);
			}
		}

		if (is24Hour) {
			hourWheel.setCurrentItem(hour);
		} else {
			// 12-hour mapping with index = hour - 1: hour 0 gives 12 AM at index 11, hour 12 gives
			// 12 PM at index 11, hour 13 gives 1 PM at index 0.
			if (12 - hour > 0) {
				hour12 = hour;
				if (hour12 == 0)
					hour12 = 12;
			} else {
				hour12 = Math.abs(12 - hour);
				if (hour12 == 0)
					hour12 = 12;
			}
			hourWheel.setCurrentItem(hour12 - 1);
		}
		minuteWheel.setCurrentItem(minuteToIndex(minute));
		callbackEnabled = true;
	}

	/**
	 * Builds the edited endpoint's millis and reports start and end to the listener, pushing the
	 * other endpoint one hour away when the pair is out of order; with no listener set nothing
	 * happens, not even that push.
	 */
	final void commitTime() {
		if (listener != null) {
			// Seconds and milliseconds keep the current clock's values, which is why the
			// comparisons below use whole minutes (millis / 60000).
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month - 1);
			calendar.set(Calendar.DAY_OF_MONTH, day);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			long thisMillis = calendar.getTimeInMillis();

			if (isStartSelected) {
				Calendar calendar2 = Calendar.getInstance();
				calendar2.setTimeInMillis(otherMillis);
				MLog.e(thisMillis / 60000 + " --- " + otherMillis / 60000);
				// Start at or after end moves the end to start + 1 hour and redraws its labels: a
				// start edited to 10:00 with the end at 9:30 gives an end of 11:00.
				if (thisMillis / 60000 >= otherMillis / 60000) {
					calendar2.setTimeInMillis(thisMillis);
					calendar2.add(Calendar.HOUR_OF_DAY, 1);
					otherMillis = calendar2.getTimeInMillis();
					otherYear = calendar2.get(Calendar.YEAR);
					updateDateLabel(false, calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH) + 1,
							calendar2.get(Calendar.DAY_OF_MONTH));
					updateTimeLabel(false, calendar2.get(Calendar.HOUR_OF_DAY), calendar2.get(Calendar.MINUTE));
				}
				// The all-day state is reported once with this change and then cleared, so later
				// wheel changes report false.
				listener.onTimeChanged(thisMillis, otherMillis, allDayCheckBox.isChecked());
				if (allDayCheckBox.isChecked()) {
					allDayCheckBox.setChecked(false);
				}
			} else {
				Calendar calendar2 = Calendar.getInstance();
				calendar2.setTimeInMillis(otherMillis);
				// End at or before start moves the start to end - 1 hour: an end of 8:00 with the
				// start at 9:00 gives a start of 7:00.
				if (thisMillis / 60000 <= otherMillis / 60000) {
					calendar2.setTimeInMillis(thisMillis);
					calendar2.add(Calendar.HOUR_OF_DAY, -1);
					otherMillis = calendar2.getTimeInMillis();
					otherYear = calendar2.get(Calendar.YEAR);
					updateDateLabel(true, calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH) + 1,
							calendar2.get(Calendar.DAY_OF_MONTH));
					updateTimeLabel(true, calendar2.get(Calendar.HOUR_OF_DAY), calendar2.get(Calendar.MINUTE));
				}
				listener.onTimeChanged(otherMillis, thisMillis, allDayCheckBox.isChecked());
				if (allDayCheckBox.isChecked()) {
					allDayCheckBox.setChecked(false);
				}
			}
		}
	}

	/**
	 * Draws a formatted time into the start or end label; in 12-hour mode the last two characters
	 * get 10dp text and the rest 27dp.
	 */
	void updateTimeLabel(boolean forStart, int hourOfDay, int minuteOfHour) {
		String s = CalendarUtils.formatTime(hourOfDay, minuteOfHour);
		Spannable span = new SpannableString(s);
		if (!DateFormat.is24HourFormat(ApplicationManager.appContext)) {
			span.setSpan(new AbsoluteSizeSpan(CalendarUtils.dipToPx(ApplicationManager.appContext, 27.0F)), 0,
					s.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new AbsoluteSizeSpan(CalendarUtils.dipToPx(ApplicationManager.appContext, 10.0F)), s.length() - 2,
					s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (forStart) {
			startTimeText.setText(span);
		} else {
			endTimeText.setText(span);
		}
	}

	/**
	 * Shows the formatted date, trimmed, followed by a space and the lunar date from
	 * CalendarUtils.
	 */
	final void updateDateLabel(boolean forStart, int year, int month, int day_month) {
		String lunar = CalendarUtils.formatLunarDate(year, month, day_month);
		String datestr = CalendarUtils.formatDate(context, false, true, true, year, month, day_month).trim() + " " + lunar;
		if (forStart) {
			startDateText.setText(datestr);
		} else {
			endDateText.setText(datestr);
		}
	}

	/**
	 * Restyles the labels and indicators for the chosen endpoint. Only when the choice actually
	 * changes does it swap the edited and stored endpoints and reload the wheels.
	 */
	private void switchSelection(boolean forStart) {
		startTimeText.setTextColor(forStart ? resources.getColor(R.color.new_gray1) : resources
				.getColor(R.color.new_gray2));
		endTimeText.setTextColor(forStart ? resources.getColor(R.color.new_gray2) : resources
				.getColor(R.color.new_gray1));
		startIndicator.setVisibility(forStart ? View.VISIBLE : View.INVISIBLE);
		endIndicator.setVisibility(forStart ? View.INVISIBLE : View.VISIBLE);
		if (isStartSelected != forStart) {
			isStartSelected = forStart;
			// Switching to the start: the wheel values become the end, the stored otherMillis
			// becomes the start that is loaded onto the wheels, and otherMillis then holds the
			// end.
			if (forStart) {
				endCalendar.set(Calendar.YEAR, year);
				endCalendar.set(Calendar.MONTH, month - 1);
				endCalendar.set(Calendar.DAY_OF_MONTH, day);
				endCalendar.set(Calendar.HOUR_OF_DAY, hour);
				endCalendar.set(Calendar.MINUTE, minute);
				startCalendar.setTimeInMillis(otherMillis);
				otherMillis = endCalendar.getTimeInMillis();
				otherYear = endCalendar.get(Calendar.YEAR);
				applyCalendar(startCalendar);
			} else {
				// Mirror case: the wheel values become the start, which otherMillis then holds,
				// and the stored end is loaded onto the wheels.
				startCalendar.set(Calendar.YEAR, year);
				startCalendar.set(Calendar.MONTH, month - 1);
				startCalendar.set(Calendar.DAY_OF_MONTH, day);
				startCalendar.set(Calendar.HOUR_OF_DAY, hour);
				startCalendar.set(Calendar.MINUTE, minute);
				endCalendar.setTimeInMillis(otherMillis);
				otherMillis = startCalendar.getTimeInMillis();
				otherYear = startCalendar.get(Calendar.YEAR);
				applyCalendar(endCalendar);
			}
		}
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.rl_starttime:
			switchSelection(true);
			break;
		case R.id.rl_endtime:
			switchSelection(false);
			break;
		// Ticks the box and commits at once; commitTime reports all-day as true and then unticks
		// the box.
		case R.id.rl_allday:
			if (ApplicationManager.getInstance().getTopActivity() instanceof AddTaskActivity) {
				CreateStats.logEvent("allday", "alldayInPicker");
			}
			allDayCheckBox.setChecked(true);
			commitTime();
			break;
		default:
			break;
		}
	}

	/**
	 * Days in a 1-based month, using the Gregorian leap rule for February: 2024 gives 29, 1900
	 * gives 28 and 2000 gives 29. Values outside 1 to 12 fall through to the February branch.
	 */
	static int daysInMonth(int year, int month) {
		int dase_days = 0;
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12)
			dase_days = 31;
		else if (month == 4 || month == 6 || month == 9 || month == 11)
			dase_days = 30;
		else if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
			dase_days = 29;
		else
			dase_days = 28;

		return dase_days;
	}

	/**
	 * Rounds a minute to the index of the nearest five-minute slot, with remainders 3 and 4
	 * rounding up: 12 gives 2, 13 gives 3, and 58 gives 12, one past the last slot.
	 */
	private static int minuteToIndex(int minute) {
		int value = minute / 5;
		int temp = minute % 5;
		if (temp >= 3) {
			value++;
		}
		return value;
	}
}
