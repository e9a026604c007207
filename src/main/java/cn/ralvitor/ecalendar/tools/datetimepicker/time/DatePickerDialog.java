/*
 * Builds a dialog of scroll wheels in code and keeps the picked year, month, day, hour and minute
 * in fields shared with the wheel listeners. The setters can run before the dialog is created:
 * until onCreate has made the wheels they only store values. After that, showValues pushes the
 * fields onto the wheels and refreshRows sets which rows and wheels are visible. Switching between
 * solar and lunar swaps the month and day adapters. On OK, a solar date is normalized through
 * Calendar with the minute offset added, while a lunar date is passed on as picked.
 */
package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelArrayAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import java.util.Calendar;

/**
 * Date and time picker of the editors: year, month and day wheels (solar, or lunar where
 * allowed) and hour and minute wheels. OK hands the values to the OnValuesChangedListener,
 * with whether the date is solar first and whether the year is shown last.
 * Months are 1-based. Setters return the dialog so calls can be chained.
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {
    static final int minYear = 1901;
    static final int maxYear = 2099;
    /**
     * Lunar month names for month indexes 0 to 11, used both on the lunar month wheel and in the
     * lunar display text.
     */
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
            "十月", "冬月", "腊月"};
    private static final String[] LUNAR_DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    int year;
    int month;
    int day;
    int hour;
    int minute;
    boolean isPm;
    boolean isSolar = true;
    boolean is24Hour;
    /** Whether a 29 February stays picked while moving between months (lunar-born dates). */
    boolean keepLeapDay;
    /**
     * Day count of the month on the wheels, refreshed by showValues and by onMonthChanging.
     */
    int lastMonthDays;
    /**
     * 150 density-independent pixels converted to pixels, set in onCreate.
     */
    float wheelHeight;
    /**
     * Solar month labels "01" to "12", filled in the constructor.
     */
    final String[] monthNames = new String[12];
    final String[] lunarMonthNames = LUNAR_MONTHS;
    final String[] lunarDays30 = lunarDays(30);
    final String[] lunarDays29 = lunarDays(29);

    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;
    WheelView amPmWheel;
    private TextView displayText;
    private Button lunarButton;
    private LinearLayout dateRow;
    private LinearLayout timeRow;

    private OnValuesChangedListener listener;
    private boolean lunarEnabled;
    private boolean international;
    private boolean showTime = true;
    private boolean timeOnly;
    private boolean timeChanged;
    private boolean yearShown = true;
    private int initialOffset;
    private final CnNongLiManager lunarManager = new CnNongLiManager();

    public DatePickerDialog(Context context, int year, int month, int day, int hour, int minute) {
        super(context);
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        // The system 24-hour setting read here decides both the hour wheel's range and whether the
        // AM/PM wheel is shown.
        is24Hour = DateFormat.is24HourFormat(context);
        for (int i = 0; i < 12; i++) {
            monthNames[i] = String.format("%02d", i + 1);
        }
    }

    /**
     * Builds each label from a tens prefix and a unit. For example, day 15 gives LUNAR_DAY_TENS[1]
     * + LUNAR_DAY_UNITS[4], and day 21 gives LUNAR_DAY_TENS[2] + LUNAR_DAY_UNITS[0]. Days 10, 20
     * and 30 are set directly, because d % 10 - 1 would be -1 for them.
     */
    private static String[] lunarDays(int count) {
        String[] days = new String[count];
        for (int d = 1; d <= count; d++) {
            if (d == 10) {
                days[d - 1] = "初十";
            } else if (d == 20) {
                days[d - 1] = "二十";
            } else if (d == 30) {
                days[d - 1] = "三十";
            } else {
                days[d - 1] = LUNAR_DAY_TENS[d / 10] + LUNAR_DAY_UNITS[d % 10 - 1];
            }
        }
        return days;
    }

    public final void setOnValuesChangedListener(OnValuesChangedListener listener) {
        this.listener = listener;
    }

    public final void setLunarEnabled(boolean enabled) {
        lunarEnabled = enabled;
        refreshRows();
    }

    public final void setInternational(boolean international) {
        this.international = international;
        refreshRows();
    }

    /** Picks the wheels: 11 a date, 12 a date and a time, 13 a time of day. */
    public final DatePickerDialog setMode(int mode) {
        // Any mode other than 11 shows the time row, and only 13 hides the date row. So 12 gives
        // both rows, and 13 gives the time row alone with the lunar button hidden.
        showTime = mode != 11;
        timeOnly = mode == 13;
        refreshRows();
        return this;
    }

    public final DatePickerDialog setDate(int year, int month, int day) {
        this.year = year;
        // A month or day of 0 or less keeps the current value, while the year is always replaced.
        this.month = month > 0 ? month : this.month;
        this.day = day > 0 ? day : this.day;
        showValues();
        return this;
    }

    public final DatePickerDialog setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        showValues();
        return this;
    }

    /** 1: a time of day only, 2: a date with its time. */
    public final DatePickerDialog setTimeType(int type) {
        return setMode(type == 1 ? 13 : 12);
    }

    public final DatePickerDialog setShowTime(boolean show) {
        showTime = show;
        refreshRows();
        return this;
    }

    public final DatePickerDialog setTimeOnly(boolean only) {
        timeOnly = only;
        refreshRows();
        return this;
    }

    /** true: solar wheels, false: lunar wheels. */
    public final DatePickerDialog setSolarMode(boolean solar) {
        // Once the wheels exist, a change goes through onClick so that the adapters and wheels
        // follow. Before onCreate, monthWheel is null and only the flag is stored.
        if (solar != isSolar && monthWheel != null) {
            onClick(lunarButton);
        } else {
            isSolar = solar;
        }
        return this;
    }

    /** false hides the year wheel (dates without a year, such as birthdays). */
    public final DatePickerDialog setYearShown(boolean shown) {
        yearShown = shown;
        refreshRows();
        return this;
    }

    /** As setMode. */
    public final DatePickerDialog setFieldIndex(int index) {
        return setMode(index);
    }

    /** Minutes added to the picked time when it is handed on. */
    public final DatePickerDialog setInitialOffset(int offset) {
        initialOffset = offset;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before content is set, so it comes ahead of
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        displayText = new TextView(context);
        displayText.setGravity(Gravity.CENTER);
        displayText.setPadding(0, 24, 0, 24);
        root.addView(displayText);
        lunarButton = new Button(context);
        lunarButton.setOnClickListener(this);
        root.addView(lunarButton);

        dateRow = new LinearLayout(context);
        // The wheel index is the year minus 1901; for example, 2024 is index 123.
        yearWheel = addWheel(dateRow, new NumericWheelAdapter(minYear, maxYear, "%04d"));
        monthWheel = addWheel(dateRow, new WheelArrayAdapter(monthNames));
        // The day wheel is first sized for the starting month under the current isSolar;
        // showValues rebuilds it later.
        dayWheel = addWheel(dateRow, new NumericWheelAdapter(1, getDaysInMonth(isSolar, year, month), "%02d"));
        root.addView(dateRow);
        timeRow = new LinearLayout(context);
        hourWheel = addWheel(timeRow, is24Hour ? new NumericWheelAdapter(0, 23, "%02d")
                : new NumericWheelAdapter(1, 12, "%02d"));
        minuteWheel = addWheel(timeRow, new NumericWheelAdapter(0, 59, "%02d"));
        amPmWheel = addWheel(timeRow, new WheelArrayAdapter(new String[]{"AM", "PM"}));
        root.addView(timeRow);

        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    Calendar picked = Calendar.getInstance();
                    // Calendar months are 0-based, hence month - 1, and set and add roll any
                    // overflow forward. For example, 23:50 on 31 December with an offset of 15
                    // gives 00:05 on 1 January of the next year.
                    picked.set(year, month - 1, day, hour, minute);
                    picked.add(Calendar.MINUTE, initialOffset);
                    // For a lunar date, the year, month and day are passed unchanged and only the
                    // hour and minute reflect the offset. A solar date takes every field from the
                    // normalized Calendar.
                    listener.onValuesChanged(isSolar, isSolar ? picked.get(Calendar.YEAR) : year,
                            isSolar ? picked.get(Calendar.MONTH) + 1 : month,
                            isSolar ? picked.get(Calendar.DAY_OF_MONTH) : day, picked.get(Calendar.HOUR_OF_DAY),
                            picked.get(Calendar.MINUTE), yearShown);
                }
            }
        });
        root.addView(ok);
        setContentView(root);
        wheelHeight = getContext().getResources().getDisplayMetrics().density * 150;

        // The values are put on the wheels before any listener is attached below, so this first
        // fill runs no listener code.
        showValues();
        refreshRows();
        yearWheel.addChangingListener(new YearWheelListener(this));
        monthWheel.addChangingListener(new MonthWheelListener(this));
        dayWheel.addChangingListener(new PeriodWheelListener(this));
        hourWheel.addChangingListener(new OffsetWheelListener(this));
        minuteWheel.addChangingListener(new IndexWheelListener(this));
        // The hour and minute wheels each get a second listener, so the display text refreshes
        // after the first listener has run.
        hourWheel.addChangingListener(value -> updateDisplay());
        minuteWheel.addChangingListener(value -> updateDisplay());
        amPmWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(int value) {
                isPm = value == 1;
                // The hour is recomputed from the 12-hour wheel under the new AM/PM flag; for
                // example, index 2 (3 o'clock) becomes 15 when PM is picked.
                hour = toHour24(hourWheel.getCurrentItem());
                updateDisplay();
            }
        });
    }

    private WheelView addWheel(LinearLayout row, WheelAdapter adapter) {
        WheelView wheel = new WheelView(getContext());
        wheel.setCyclic(true);
        wheel.setAdapter(adapter);
        // Width 0 with weight 1 shares each row's width equally among its visible wheels.
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Puts year..minute on the wheels; listeners are not yet attached or ignore equal values. */
    private void showValues() {
        // Before onCreate there are no wheels; the fields keep the values until onCreate calls
        // this.
        if (yearWheel == null) {
            return;
        }
        // Copies are taken first and written back after the wheels have moved, so any field a
        // wheel listener changes meanwhile is replaced by the requested value.
        int y = year;
        int m = month;
        int d = day;
        int h = hour;
        int min = minute;
        boolean pm = h >= 12;
        yearWheel.setCurrentItem(y - minYear);
        monthWheel.setCurrentItem(m - 1);
        year = y;
        month = m;
        // On the lunar side, a 30-day month gets the 30 labels, and any other length gets the 29
        // labels.
        dayWheel.setAdapter(isSolar ? new NumericWheelAdapter(1, getDaysInMonth(isSolar, y, m), "%02d")
                : new WheelArrayAdapter(getDaysInMonth(isSolar, y, m) == 30 ? lunarDays30 : lunarDays29, 4));
        // The day is clamped to the month's length; for example, day 31 moved into a 30-day month
        // becomes day 30, which is index 29.
        dayWheel.setCurrentItem(Math.min(d, getDaysInMonth(isSolar, y, m)) - 1);
        day = Math.min(d, getDaysInMonth(isSolar, y, m));
        lastMonthDays = getDaysInMonth(isSolar, y, m);
        if (is24Hour) {
            hourWheel.setCurrentItem(h);
        } else {
            // Hours 0 and 12 go to index 11 (12 o'clock), and 13 goes to index 0 (1 o'clock). The
            // PM flag comes from the hour being 12 or more.
            hourWheel.setCurrentItem(h % 12 == 0 ? 11 : h % 12 - 1);
            amPmWheel.setCurrentItem(pm ? 1 : 0);
        }
        minuteWheel.setCurrentItem(min);
        hour = h;
        minute = min;
        isPm = pm;
        timeChanged = false;
        updateDisplay();
    }

    private void refreshRows() {
        if (dateRow == null) {
            return;
        }
        dateRow.setVisibility(timeOnly ? View.GONE : View.VISIBLE);
        yearWheel.setVisibility(yearShown ? View.VISIBLE : View.GONE);
        timeRow.setVisibility(showTime || timeOnly ? View.VISIBLE : View.GONE);
        amPmWheel.setVisibility(is24Hour ? View.GONE : View.VISIBLE);
        // The lunar button shows only when lunar is enabled, the picker is not international, and
        // the date row is visible.
        lunarButton.setVisibility(lunarEnabled && !international && !timeOnly ? View.VISIBLE : View.GONE);
        // The label names the calendar a click switches to: lunar while solar is shown, solar
        // while lunar is shown.
        lunarButton.setText(isSolar ? "农历" : "公历");
    }

    /** Switches between solar and lunar wheels. */
    @Override
    public void onClick(View v) {
        isSolar = !isSolar;
        keepLeapDay = !isSolar;
        if (isSolar) {
            // The stored year, month and day are not converted: the same numbers are shown in the
            // other calendar, and showValues rebuilds the day wheel and clamps the day to that
            // calendar's month length.
            monthWheel.setAdapter(new WheelArrayAdapter(monthNames));
        } else {
            monthWheel.setAdapter(new WheelArrayAdapter(lunarMonthNames, 4));
        }
        showValues();
        refreshRows();
    }

    int getDaysInMonth(boolean solar, int year, int month) {
        if (!solar) {
            // Lunar month lengths come from CnNongLiManager, and they decide whether the day wheel
            // gets 29 or 30 labels.
            return lunarManager.monthDays(year, month);
        }
        Calendar calendar = Calendar.getInstance();
        // clear() removes the current date's fields before setting day 1, so the maximum depends
        // only on year and month; for example, February 2024 gives 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Remembers the length of the month being left before month changes. */
    void onMonthChanging(int oldMonth, int newMonth) {
        lastMonthDays = getDaysInMonth(isSolar, year, oldMonth);
    }

    /** Takes the day from the day wheel after the month changed (the wheel may have been reset). */
    void syncDay() {
        // Wheel index 0 is day 1.
        day = dayWheel.getCurrentItem() + 1;
    }

    /** Index on the 12-hour wheel (0 is 1 o'clock) to the hour of day. */
    int toHour24(int index) {
        // For example, index 11 gives 12, which maps to 0 (midnight) or to 12 when PM; index 0
        // gives 1, or 13 when PM.
        int h = index + 1;
        if (h == 12) {
            h = 0;
        }
        return isPm ? h + 12 : h;
    }

    void updateDisplay() {
        if (displayText == null) {
            return;
        }
        String date = isSolar ? String.format("%04d-%02d-%02d", year, month, day)
                : year + " " + lunarMonthNames[month - 1] + (day <= lunarDays30.length ? lunarDays30[day - 1] : "");
        displayText.setText(timeOnly ? String.format("%02d:%02d", hour, minute) : date);
    }

    void notifyDateChanged() {
        timeChanged = true;
    }
}
