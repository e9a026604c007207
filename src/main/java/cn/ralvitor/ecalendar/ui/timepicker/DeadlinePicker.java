/*
 * Builds the "repeat until" panel: cyclic year, month and day wheels, a forever row with a
 * checkbox, a back button, and a text line showing the chosen date with its lunar date. The chosen
 * year, month and day live in package-visible fields that the wheel listeners update and getDate
 * returns. applyCalendar loads the wheels from a Calendar and reattaches the listeners. When
 * forever is on, the wheels and text are greyed out and a touch-swallowing overlay covers them;
 * tapping the forever row toggles that state. The back button reports through the AlertCallback
 * set by setCallback.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

public final class DeadlinePicker implements View.OnClickListener
{
	private final Context context;
	private ViewGroup rootView;
	private WheelView yearWheel;
	private WheelView monthWheel;
	WheelView dayWheel;
	/**
	 * Holds the month, day and year wheels, in that order.
	 */
	private WheelView[] wheels = new WheelView[3];
	private TextView untilText;
	private CheckBox foreverCheckBox;
	private ImageView canNotUseView;
    private Calendar calendar;
    /**
     * month is 1-based, unlike Calendar.MONTH. applyCalendar and the wheel listeners keep these
     * fields current.
     */
    int year, month, day;
	final Resources resources;

	/**
	 * Holds the constructor argument. isForeverChecked reads the checkbox instead of this field.
	 */
	private boolean foreverChecked = true;
	private final CnNongLiManager nongLiManager;
	
	private WheelChangeListener yearListener, monthListener, dayListener;

	private AlertCallback callback = null;
	
	public DeadlinePicker(Context context, boolean foreverChecked)
	{
		this.context = context;
		resources = this.context.getResources();
		nongLiManager = new CnNongLiManager();
		
		this.foreverChecked = foreverChecked;
        rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(
				R.layout.cycle_until_selector, null);
		
		rootView.findViewById(R.id.back).setOnClickListener(this);
        yearWheel = (WheelView) rootView.findViewById(R.id.wv_year);
        monthWheel = (WheelView) rootView.findViewById(R.id.wv_month);
        wheels[0] = monthWheel;
        dayWheel = (WheelView) rootView.findViewById(R.id.wv_date);;
        wheels[1] = dayWheel;
        yearWheel = (WheelView) rootView.findViewById(R.id.wv_year);
        wheels[2] = yearWheel;
        
        // All three wheels wrap around at their ends.
        yearWheel.setCyclic(true);
        yearWheel.setTextColor(resources.getColor(R.color.gray_new1));
        yearWheel.invalidateWheel();
        monthWheel.setCyclic(true);
        monthWheel.setTextColor(resources.getColor(R.color.gray_new1));
        monthWheel.invalidateWheel();
        dayWheel.setCyclic(true);
        dayWheel.setTextColor(resources.getColor(R.color.gray_new1));
        dayWheel.invalidateWheel();
        
        untilText = (TextView) rootView.findViewById(R.id.tv_date_until);
        
        rootView.findViewById(R.id.rl_forever).setOnClickListener(this);
        foreverCheckBox = (CheckBox) rootView.findViewById(R.id.cb_forever);
        foreverCheckBox.setChecked(foreverChecked);
        canNotUseView = (ImageView) rootView.findViewById(R.id.iv_can_not_use);
        // The overlay starts hidden; the setUntilEnabled call at the end of the constructor sets
        // its real initial visibility.
        canNotUseView.setVisibility(View.GONE);
        canNotUseView.setOnTouchListener(new DeadlineTouchListener(this));
        
        monthWheel.setOnClickListener(this);
        dayWheel.setOnClickListener(this);
        yearWheel.setOnClickListener(this);
        
        // The default date is tomorrow, so a panel built on the last day of a month starts on the
        // 1st of the next month.
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DAY_OF_YEAR, 1);
        long time = instance.getTimeInMillis();
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        applyCalendar(calendar);
        updateUntilText(year, month, day);
        
        // With forever checked, the date controls start disabled.
        setUntilEnabled(!foreverChecked);
	}

	public final View getView()
	{
		return rootView;
	}

	public final boolean isForeverChecked()
	{
		return foreverCheckBox.isChecked();
	}
	
	/**
	 * Takes a 1-based month. Calendar's lenient default normalizes out-of-range days: day 31 with
	 * month 4 becomes day 1 of month 5.
	 */
	public final void setDate(int year, int month, int day)
	{
		calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DATE, day);
		applyCalendar(calendar);
		// Passes the fields that applyCalendar just refreshed, not the arguments, so the text
		// shows the normalized date.
		updateUntilText(this.year, this.month, this.day);
	}

	/**
	 * Rebuilds all three adapters from the calendar. The year wheel index is the offset from
	 * MIN_YEAR, and the day wheel is sized for the chosen month.
	 */
	private void applyCalendar(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        yearWheel.setAdapter(new NumericWheelAdapter(CalendarUtils.MIN_YEAR, CalendarUtils.MAX_YEAR, "%04d" + resources.getString(R.string.str_year).replace("\t", "")));
        // The wheel index is the offset from MIN_YEAR, and DeadlineYearListener reverses it.
        yearWheel.setCurrentItem(year - CalendarUtils.MIN_YEAR);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d" + resources.getString(R.string.str_month).replace("\t", "")));
        monthWheel.setCurrentItem(month - 1);
        int daysInMonth = daysInMonth(year, month);
        dayWheel.setAdapter(new NumericWheelAdapter(1, daysInMonth, "%02d" + resources.getString(R.string.str_day).replace("\t", "")));
        dayWheel.setCurrentItem(day - 1);

        // The change listeners are created once and reused, while the scroll listeners are new on
        // each call. Removing all listeners first stops repeated calls from stacking duplicates on
        // a wheel.
        if (yearListener == null)
            yearListener = new DeadlineYearListener(this);
        if (monthListener == null)
            monthListener = new MonthChangeListener(this);
        if (dayListener == null)
            dayListener = new DeadlineDayListener(this);
        
        yearWheel.removeAllChangingListeners();
        monthWheel.removeAllChangingListeners();
        dayWheel.removeAllChangingListeners();
        
        yearWheel.removeAllScrollingListeners();
        monthWheel.removeAllScrollingListeners();
        dayWheel.removeAllScrollingListeners();
        
        yearWheel.addChangingListener(yearListener);
        monthWheel.addChangingListener(monthListener);
        dayWheel.addChangingListener(dayListener);
        
        yearWheel.addScrollingListener(new DeadlineYearScrollListener(this));
        monthWheel.addScrollingListener(new DeadlineMonthScrollListener(this));
        dayWheel.addScrollingListener(new DeadlineDayScrollListener(this));
    }
	
	/**
	 * Shows the cycle_until label, the formatted date and the lunar date in parentheses. It
	 * expects a 1-based month.
	 */
	final void updateUntilText(int year, int month, int day)
	{
		String lunarDate = CalendarUtils.getLunarText(year, month, day);
		String lunarStr = "(" + lunarDate + ")";
		String dateText = CalendarUtils.formatDate(context, false, true, true, year, month, day);
		Spannable spannable = new SpannableString(dateText + lunarStr);
		spannable.setSpan(new AbsoluteSizeSpan(CalendarUtils.dipToPx(ApplicationManager.appContext, 20.0f)),
				0, dateText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new AbsoluteSizeSpan(CalendarUtils.dipToPx(ApplicationManager.appContext, 12.0f)),
				dateText.length(), dateText.length() + lunarStr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		untilText.setText(context.getString(R.string.cycle_until) + dateText + lunarStr);
	}

	public final int[] getDate()
	{
		return new int[] {year, month, day};
	}
	
	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		// While the overlay is visible, only the forever row and the back button respond. Clicks
		// on the wheels reach the default case and do nothing.
		if(canNotUseView.getVisibility()!= View.VISIBLE||v.getId()==R.id.rl_forever||v.getId()==R.id.back){		
		switch (v.getId()) {
		case R.id.back:
			if (callback != null) {
				callback.onCallback();
			}
			break;
		case R.id.rl_forever:
			// A visible overlay means forever is on, so the tap enables the date wheels and
			// unchecks forever. Otherwise the tap does the reverse.
			if(canNotUseView.getVisibility()==View.VISIBLE){
				setUntilEnabled(true);
			}else{
				setUntilEnabled(false);
			}
			break;
		default:
			break;
		}
		
		}
	}
	
	/**
	 * Passing true enables date selection: normal colors, the overlay hidden and forever
	 * unchecked. Passing false greys everything, shows the overlay and checks forever.
	 */
	public final void setUntilEnabled(boolean flag){
		if (!flag) {
			untilText.setTextColor(context.getResources().getColor(R.color.cycle_deadline_disable_color));
			yearWheel.setTextColor(resources.getColor(R.color.cycle_deadline_disable_color));
			yearWheel.invalidate();
			monthWheel.setTextColor(resources.getColor(R.color.cycle_deadline_disable_color));
			monthWheel.invalidate();
			dayWheel.setTextColor(resources.getColor(R.color.cycle_deadline_disable_color));
			dayWheel.invalidate();
			canNotUseView.setVisibility(View.VISIBLE);
            foreverCheckBox.setChecked(true);
		}else
		{
			untilText.setTextColor(context.getResources().getColor(R.color.gray_new1));
			yearWheel.setTextColor(resources.getColor(R.color.gray_new1));
			yearWheel.invalidate();
			monthWheel.setTextColor(resources.getColor(R.color.gray_new1));
			monthWheel.invalidate();
			dayWheel.setTextColor(resources.getColor(R.color.gray_new1));
			dayWheel.invalidate();
			canNotUseView.setVisibility(View.GONE);
            foreverCheckBox.setChecked(false);
		}
	}
	
	/**
	 * month is 1-based, and any month not listed is treated as February. The Gregorian leap rule
	 * applies: 2000 gives 29, 1900 gives 28 and 2023 gives 28.
	 */
	static int daysInMonth(int year, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28;
        }
    }
	
	
	public final void setCallback(AlertCallback callback) {
		this.callback = callback;
	}
}
