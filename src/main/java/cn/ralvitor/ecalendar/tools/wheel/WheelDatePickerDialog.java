/*
 * Builds its whole layout in code: a clickable title, three cyclic wheels side by side and an OK
 * button. The year, month and day fields hold the chosen date; the wheels' changing listeners
 * write them, and showDate pushes them back into the wheels. Whenever year or month changes, the
 * day wheel gets a new adapter sized to that month and the day is clamped, so the reported day
 * stays within the month.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Year, month and day wheels. The title row jumps to today; OK hands the date to the listener.
 * Months are 1-based.
 */
public final class WheelDatePickerDialog extends Dialog implements View.OnClickListener {
    static final int MIN_YEAR = 1900;
    static final int MAX_YEAR = 2100;

    public WheelCancelListener emptyListener;
    private final WheelDateChangeListener listener;
    private int year;
    private int month;
    private int day;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private TextView titleView;
    private CharSequence title;

    public WheelDatePickerDialog(Context context, int year, int month, int day, WheelDateChangeListener listener) {
        super(context);
        this.year = year;
        this.month = month;
        this.day = day;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 24, 0, 24);
        titleView.setText(title);
        titleView.setOnClickListener(this);
        root.addView(titleView);
        LinearLayout wheels = new LinearLayout(context);
        // Year wheel index 0 is MIN_YEAR; the listener and showDate both convert with that offset,
        // e.g. index 124 is 2024.
        yearWheel = addWheel(context, wheels, new NumericWheelAdapter(MIN_YEAR, MAX_YEAR, "%04d"));
        monthWheel = addWheel(context, wheels, new NumericWheelAdapter(1, 12, "%02d"));
        // The first day range comes from the year and month given to the constructor.
        dayWheel = addWheel(context, wheels, new NumericWheelAdapter(1, daysInMonth(), "%02d"));
        root.addView(wheels);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onWheelChanged(year, month, day);
                }
            }
        });
        root.addView(ok);
        setContentView(root);
        // Positioning happens before the changing listeners are attached, so this first showDate
        // triggers none of them.
        showDate();
        yearWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(int value) {
                year = MIN_YEAR + value;
                refreshDays();
            }
        });
        monthWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(int value) {
                // Month index 0 is January, so the 1-based field is value + 1.
                month = value + 1;
                refreshDays();
            }
        });
        dayWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(int value) {
                day = value + 1;
            }
        });
    }

    private static WheelView addWheel(Context context, LinearLayout parent, WheelAdapter adapter) {
        WheelView wheel = new WheelView(context);
        wheel.setCyclic(true);
        wheel.setAdapter(adapter);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is kept because setTitle can run before onCreate has created titleView.
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** The title row: back to today. */
    @Override
    public void onClick(View v) {
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
        showDate();
    }

    private void showDate() {
        int y = year;
        int m = month;
        // The wanted values are copied first because each setCurrentItem below fires the changing
        // listeners, which rewrite year, month and day.
        int d = day;
        yearWheel.setCurrentItem(y - MIN_YEAR);
        monthWheel.setCurrentItem(m - 1);
        year = y;
        month = m;
        refreshDays();
        // A day past the month's end is clamped, e.g. day 31 in April lands on index 29, day 30.
        dayWheel.setCurrentItem(Math.min(d, daysInMonth()) - 1);
        day = Math.min(d, daysInMonth());
    }

    private void refreshDays() {
        int days = daysInMonth();
        dayWheel.setAdapter(new NumericWheelAdapter(1, days, "%02d"));
        // Only the field is clamped here; WheelView.setAdapter pulls the wheel's own current item
        // back to its last row without firing listeners.
        if (day > days) {
            day = days;
        }
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Day 1 makes the date valid for any month before asking for the maximum: 2024 with month
        // 2 gives 29, 2025 gives 28.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
