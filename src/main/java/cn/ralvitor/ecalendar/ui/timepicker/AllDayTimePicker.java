/*
 * Builds an all-day date range selector: year, month and day wheels edit one endpoint at a time
 * while the other waits in selectedTime as epoch millis. setTimeRange must run first; it creates
 * both calendars, loads the start into the wheels through setCalendar and writes both labels.
 * Wheel listeners in this package write year, month and day and call notifyListener, which moves
 * the parked endpoint onto the edited day when the two would cross and reports both instants.
 * Tapping the start or end row calls setSelectedStart, which swaps wheel values with the parked
 * endpoint and rebuilds the wheels.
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
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

public final class AllDayTimePicker implements View.OnClickListener
{
    private final Context context;
    private final CnNongLiManager lunarManager;
    private boolean is24Hour;
    private final String amText;
    private final String pmText;
    private ViewGroup rootView;
    private WheelView yearWheel;
    private WheelView monthWheel;
    /**
     * Package-private so AllDayMonthWheelListener can swap its adapter when the month length
     * changes.
     */
    WheelView dayWheel;
    final Resources resources;
    private int grayColor;
    private WheelChangeListener yearListener;
    private WheelChangeListener monthListener;
    private WheelChangeListener dayListener;
    private TextView startYearText;
    private TextView startDateText;
    private TextView endYearText;
    private TextView endDateText;
    private View startIndicator;
    private View endIndicator;
    private View startTimeView;
    private View endTimeView;
    private RelativeLayout allDayView;
    private CheckBox allDayCheck;
    private WheelView[] wheelViews = new WheelView[3];
    /**
     * Date shown on the wheels for the endpoint being edited; month is 1-based, and the wheel
     * listeners write these fields directly.
     */
    int year;
    int month;
    int day;
    /**
     * Copied from the loaded calendar by setCalendar; no wheel edits them, so an endpoint keeps
     * its time of day.
     */
    private int hour;
    private int minute;
    private long selectedTime;// 只用于保存未选起始日期时的日期 在picker切换起始或结束时重新赋值
    /**
     * Created by setTimeRange and reused by setSelectedStart as holders while swapping endpoints;
     * null until setTimeRange runs.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * True while the wheels edit the start; decides which side notifyListener treats as edited and
     * which label the wheel listeners refresh.
     */
    boolean startSelected = true;
    /**
     * Receives start millis, end millis and the all-day box state; while it is null,
     * notifyListener does nothing.
     */
    public OnTimeChangedListener listener = null;
    private boolean initialized = true;

    public AllDayTimePicker(Context context)
    {
        this.context = context;
        resources = this.context.getResources();
        this.lunarManager = new CnNongLiManager();
        is24Hour = DateFormat.is24HourFormat(this.context);
        amText = this.context.getString(R.string.am);
        pmText = this.context.getString(R.string.pm);
        // Inflated with no parent; getView hands this root to the caller to attach.
        ViewGroup root = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.wheel_allday_selector, null);
        // date
        yearWheel = (WheelView) root.findViewById(R.id.wv_year);
        monthWheel = (WheelView) root.findViewById(R.id.wv_month);
        wheelViews[0] = monthWheel;
        wheelViews[1] = dayWheel = (WheelView) root.findViewById(R.id.wv_date);
        wheelViews[2] = yearWheel = (WheelView) root.findViewById(R.id.wv_year);
        grayColor = resources.getColor(R.color.gray4);
        yearWheel.setCyclic(true);
        yearWheel.setTextColor(resources.getColor(R.color.gray_new1));
        yearWheel.invalidateWheel();
        monthWheel.setCyclic(true);
        monthWheel.setTextColor(resources.getColor(R.color.gray_new1));
        monthWheel.invalidateWheel();
        dayWheel.setCyclic(true);
        dayWheel.setTextColor(resources.getColor(R.color.gray_new1));
        dayWheel.invalidateWheel();
        startYearText = (TextView) root.findViewById(R.id.tv_start1);
        startDateText = (TextView) root.findViewById(R.id.tv_start2);
        endYearText = (TextView) root.findViewById(R.id.tv_end1);
        endDateText = (TextView) root.findViewById(R.id.tv_end2);
        Typeface mTypeface = Typeface.createFromAsset(this.context.getResources().getAssets(), "roboto.ttf");
        startDateText.setTypeface(mTypeface);
        endDateText.setTypeface(mTypeface);
        startIndicator = root.findViewById(R.id.start_select_indicator);
        endIndicator = root.findViewById(R.id.end_select_indicator);
        startTimeView = root.findViewById(R.id.rl_starttime);
        // Start, end and all-day rows route to onClick, which switches on the view id.
        startTimeView.setOnClickListener(this);
        endTimeView = root.findViewById(R.id.rl_endtime);
        endTimeView.setOnClickListener(this);
        allDayView = (RelativeLayout)root.findViewById(R.id.rl_allday);
        allDayView.setOnClickListener(this);
        allDayCheck = (CheckBox) root.findViewById(R.id.cb_allday);
        // Wheel clicks also reach onClick, but their ids match no case, so only the VdsAgent call
        // runs.
        monthWheel.setOnClickListener(this);
        dayWheel.setOnClickListener(this);
        yearWheel.setOnClickListener(this);
        rootView = root;
    }

    public final View getView()
    {
        return rootView;
    }

    /**
     * 设置起始自由选择的时间
     */
    public final void setTimeRange(long startTime, long endTime)
    {
        startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTime);
        endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);
        startSelected = true;
        // The start goes on the wheels, so the end is the endpoint parked in selectedTime.
        selectedTime = endTime;// 默认选择startTIme
        setCalendar(startCalendar);
        // 设置选中框
        setSelectedStart(startSelected);
        // The setSelectedStart call above only repaints here, since startSelected is already true
        // and no swap runs.
        startYearText.setText(year + context.getString(R.string.str_year).trim());
        updateTextViews(true,year,month,day);
        endYearText.setText(endCalendar.get(Calendar.YEAR) + context.getString(R.string.str_year).trim());
        updateTextViews(false,endCalendar.get(Calendar.YEAR),endCalendar.get(Calendar.MONTH) + 1,endCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 设置时间
     */
    private void setCalendar(Calendar calendar)
    {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // 年
        yearWheel.setAdapter(new NumericWheelAdapter(CalendarUtils.minYear, CalendarUtils.maxYear, "%04d" + resources.getString(R.string.str_year).replace("\t","")));
        // Wheel items are offsets from minYear, so minYear + 5 sits at item 5; YearWheelListener
        // reverses this.
        yearWheel.setCurrentItem(year - CalendarUtils.minYear);
        // 月
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d" + resources.getString(R.string.str_month).replace("\t","")));
        monthWheel.setCurrentItem(month - 1);
        // 日
        int maxDays = daysInMonth(year, month);
        // Day count follows the month, e.g. 29 items for month 2 of a leap year, and the current
        // day sits at item day - 1.
        dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays, "%02d" + resources.getString(R.string.str_day).replace("\t","")));
        dayWheel.setCurrentItem(day - 1);

        // 滚动监听
        if (yearListener == null) {
            // The three change listeners are made once per picker and reused on every later
            // setCalendar call.
            yearListener = new YearWheelListener(this);
        }
        if (monthListener == null) {
            monthListener = new AllDayMonthWheelListener(this);
        }
        if (dayListener == null) {
            dayListener = new AllDayDayWheelListener(this);
        }
        // Listeners are removed before being added again, since setCalendar runs on every swap as
        // well as from setTimeRange.
        yearWheel.removeAllChangingListeners();
        monthWheel.removeAllChangingListeners();
        dayWheel.removeAllChangingListeners();
        // 移除 scrollListener
        yearWheel.removeAllScrollingListeners();
        monthWheel.removeAllScrollingListeners();
        dayWheel.removeAllScrollingListeners();

        yearWheel.addChangingListener(yearListener);
        monthWheel.addChangingListener(monthListener);
        dayWheel.addChangingListener(dayListener);
        // 滚动监听
        YearScrollListener yearScroll = new YearScrollListener(this);
        MonthScrollListener monthScroll = new MonthScrollListener(this);
        DayScrollListener dayScroll = new DayScrollListener(this);
        yearWheel.addScrollingListener(yearScroll);
        monthWheel.addScrollingListener(monthScroll);
        dayWheel.addScrollingListener(dayScroll);
    }

    /**
     * Called by the wheel listeners and the all-day row; builds the edited instant from the wheel
     * fields, moves the parked endpoint when they would cross, and reports both.
     */
    final void notifyListener() {
        if (listener != null) {
            // Seconds and milliseconds keep the current clock values because only the fields set
            // below change.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DATE, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            long millis = calendar.getTimeInMillis();
            // If the edited start reaches or passes the parked end's day, the end moves to the
            // same date and keeps its own hour and minute. Days are compared as local dates.
            if (startSelected) {
                Calendar endC = Calendar.getInstance();
                endC.setTimeInMillis(selectedTime);
                // Logs both instants as whole days since the epoch (86400000 ms per day); it does
                // not affect the result.
                MLog.e(millis / 86400000 + " --- " + selectedTime / 86400000);
                // Keys are year*10000 + month*100 + day; month and day add at most 1231, below the
                // 10000 step per year, so keys order like dates, e.g. month 3 day 10 adds 310 and
                // beats day 8 at 308.
                if (year * 10000 + month * 100 + day >= endC.get(Calendar.YEAR) * 10000 + (endC.get(Calendar.MONTH) + 1) * 100 + endC.get(Calendar.DAY_OF_MONTH)) {
                    endC.set(Calendar.YEAR, year);
                    endC.set(Calendar.MONTH, month - 1);
                    endC.set(Calendar.DAY_OF_MONTH, day);
                    selectedTime = endC.getTimeInMillis();
                    updateTextViews(false,year,month,day);
                }
                listener.onTimeChanged(calendar.getTimeInMillis(), selectedTime,allDayCheck.isChecked());
            } else {
                // End is edited: if it reaches or falls before the parked start's day, the start
                // moves to that date and keeps its own hour and minute, e.g. end on day 8 with
                // start on day 9 pulls start to day 8.
                Calendar startC = Calendar.getInstance();
                startC.setTimeInMillis(selectedTime);
                if (year * 10000 + month * 100 + day <= startC.get(Calendar.YEAR) * 10000 + (startC.get(Calendar.MONTH) + 1) * 100 + startC.get(Calendar.DAY_OF_MONTH)) {
                    startC.set(Calendar.YEAR, year);
                    startC.set(Calendar.MONTH, month - 1);
                    startC.set(Calendar.DAY_OF_MONTH, day);
                    selectedTime = startC.getTimeInMillis();
                    updateTextViews(true,year,month,day);
                }
                listener.onTimeChanged(selectedTime,calendar.getTimeInMillis(),allDayCheck.isChecked());
            }
            // The callbacks above carry the box state from before this line.
            if (!allDayCheck.isChecked()) {
                allDayCheck.setChecked(true);
            }
        }
    }

    /**
     * Writes one endpoint's labels: the year with its localized suffix, and month.day followed by
     * the lunar text; month 3 day 7 gives "03.07".
     */
    final void updateTextViews(boolean isStart,int year,int month,int day){
        String lunarText = " " + CalendarUtils.getLunarText(year, month , day);
        String monthText =  String.format("%02d", month) + ".";
        String dayText = String.format("%02d", day);
        String allDate = monthText + dayText;
        Spannable textS = new SpannableString(allDate + lunarText);
        // The month.day part gets scaled size 27 and the space plus lunar text size 8, split at
        // allDate's length.
        textS.setSpan(new AbsoluteSizeSpan(CalendarUtils.scalePx(ApplicationManager.appContext, 27)),0,allDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan s = new AbsoluteSizeSpan(CalendarUtils.scalePx(ApplicationManager.appContext, 8));
        textS.setSpan(s,allDate.length(),allDate.length() + lunarText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isStart){
            startYearText.setText(year + context.getString(R.string.str_year).trim());
            startDateText.setText(textS);
        }else {
            endYearText.setText(year + context.getString(R.string.str_year).trim());
            endDateText.setText(textS);
        }

    }

    /**
     * 选择起始或结束
     */
    private void setSelectedStart(boolean isStart) {
        // The edited side gets new_gray1 text and a visible indicator; the other side gets
        // new_gray2 and a hidden one.
        startDateText.setTextColor(isStart?resources.getColor(R.color.new_gray1):resources.getColor(R.color.new_gray2));
        endDateText.setTextColor(isStart?resources.getColor(R.color.new_gray2):resources.getColor(R.color.new_gray1));
        startIndicator.setVisibility(isStart ? View.VISIBLE : View.INVISIBLE);
        endIndicator.setVisibility(isStart ? View.INVISIBLE : View.VISIBLE);
        // Swaps only when the side actually changes; tapping the row already selected just
        // repaints.
        if (startSelected != isStart) {
            startSelected = isStart;
            if (isStart) {
                // Switching to start: the wheels hold the end, so their values and time go into
                // endCalendar, the parked start returns from selectedTime, and the end's millis
                // are parked before setCalendar reloads the wheels.
                endCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.MONTH, month - 1);
                endCalendar.set(Calendar.DATE, day);
                endCalendar.set(Calendar.HOUR_OF_DAY, hour);
                endCalendar.set(Calendar.MINUTE, minute);
                startCalendar.setTimeInMillis(selectedTime);
                selectedTime = endCalendar.getTimeInMillis();
                setCalendar(startCalendar);
            } else {
                // Mirror case: wheel values are saved as the start, the parked end is restored and
                // loaded, and the start's millis become the parked value.
                startCalendar.set(Calendar.YEAR, year);
                startCalendar.set(Calendar.MONTH, month - 1);
                startCalendar.set(Calendar.DATE, day);
                startCalendar.set(Calendar.HOUR_OF_DAY, hour);
                startCalendar.set(Calendar.MINUTE, minute);
                endCalendar.setTimeInMillis(selectedTime);
                selectedTime = startCalendar.getTimeInMillis();
                setCalendar(endCalendar);
            }
        }
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId())
        {
            case R.id.rl_allday:
                if(ApplicationManager.getInstance().getTopActivity() instanceof AddTaskActivity)
                {
                    CreateStats.logEvent("allday", "alldayInPicker");
                }
                // notifyListener reports this unchecked state, then checks the box again when a
                // listener is set.
                allDayCheck.setChecked(false);
                notifyListener();
                break;
            case R.id.rl_starttime:
                setSelectedStart(true);
                break;
            case R.id.rl_endtime:
                setSelectedStart(false);
                break;
        }
    }

    // month is 1-based
    static int daysInMonth(int year, int month)
    {
        // Gregorian month lengths for a 1-based month; any value not listed, including 2, takes
        // the February branch.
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
                // 1900 is divisible by 100 but not 400, giving 28; 2000 is divisible by 400,
                // giving 29.
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                    return 29;
                } else {
                    return 28;
                }
        }
    }
}
