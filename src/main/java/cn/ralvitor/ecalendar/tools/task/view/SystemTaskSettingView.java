/*
 * Builds a scrolling list with a top check box that stores whether device-calendar events are
 * shown, then one check box per device calendar. refresh queries the calendar provider on a worker
 * thread and posts the rows to the main thread, where showCalendars rebuilds the list and sets
 * dataLoaded. Toggling a calendar's box calls setVisible, which writes that calendar's row. Both
 * kinds of box clear CalendarDataCache so cached events are rebuilt.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.content.ContentValues;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.ralvitor.ecalendar.common.CalendarDataCache;
import cn.ralvitor.ecalendar.common.CalendarPrefs;

import java.util.ArrayList;

/**
 * Settings of the device calendar: whether its events show in the app, and which of the
 * device's calendars (only the Google ones with isGoogle) are shown. Each switch writes the
 * calendar's "visible" column.
 */
public class SystemTaskSettingView extends ScrollView {
    /**
     * loadCalendars reads these columns by position (0 id, 1 name, 2 account, 4 visible, 5
     * colour), so reordering this array changes what each row holds.
     */
    static final String[] PROJECTION = {"_id", "calendar_displayName", "account_name", "account_type", "visible",
            "calendar_color"};

    final boolean isGoogle;
    private final LinearLayout listLayout;
    private final CheckBox showSwitch;
    /**
     * Bound to the main looper so results from the loader thread reach the views on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays false until the first showCalendars run, and becomes true even when that run found no
     * calendars.
     */
    private boolean dataLoaded;

    /** One device calendar. */
    static final class CalendarRow {
        long id;
        String name;
        String account;
        boolean visible;
        int color;
    }

    public SystemTaskSettingView(Context context, boolean isGoogle) {
        super(context);
        this.isGoogle = isGoogle;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        showSwitch = new CheckBox(context);
        showSwitch.setChecked(CalendarPrefs.getInstance(context).isShowSystemCalendar());
        showSwitch.setText(im.ecloud.ecalendar.pro.R.string.isopensyscalendar);
        // The listener is attached after setChecked, so showing the stored value neither writes it
        // back nor clears the cache.
        showSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CalendarPrefs.getInstance(getContext()).setShowSystemCalendar(isChecked);
                CalendarDataCache.clearCache();
            }
        });
        root.addView(showSwitch);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(listLayout);
        addView(root);
    }

    Uri calendarsUri() {
        return CalendarContract.Calendars.CONTENT_URI;
    }

    public final boolean isDataLoaded() {
        return dataLoaded;
    }

    /** Reads the device calendars off the main thread and shows them. */
    public final void refresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<CalendarRow> rows = loadCalendars();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showCalendars(rows);
                    }
                });
            }
        }).start();
    }

    final ArrayList<CalendarRow> loadCalendars() {
        ArrayList<CalendarRow> rows = new ArrayList<CalendarRow>();
        // With isGoogle set, only calendars whose account type is "com.google" are returned;
        // otherwise every calendar on the device is listed.
        String selection = isGoogle ? "account_type=?" : null;
        String[] args = isGoogle ? new String[]{"com.google"} : null;
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(calendarsUri(), PROJECTION, selection, args, null);
            // ContentResolver.query may return null, and then the loop ends with an empty list.
            while (cursor != null && cursor.moveToNext()) {
                CalendarRow row = new CalendarRow();
                row.id = cursor.getLong(0);
                row.name = cursor.getString(1);
                row.account = cursor.getString(2);
                // Stored as an integer, where any non-zero value counts as visible.
                row.visible = cursor.getInt(4) != 0;
                row.color = cursor.getInt(5);
                rows.add(row);
            }
        } catch (RuntimeException e) {
            // No calendar provider or no permission: nothing to list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    void showCalendars(ArrayList<CalendarRow> rows) {
        dataLoaded = true;
        // Old rows are removed first, so a repeated refresh replaces the list instead of appending
        // to it.
        listLayout.removeAllViews();
        if (rows.isEmpty()) {
            return;
        }
        for (final CalendarRow row : rows) {
            CheckBox box = new CheckBox(getContext());
            box.setText(row.name + (row.account == null ? "" : "\n" + row.account));
            // Forces full opacity, so a colour of 0x00336699 is shown as 0xff336699.
            box.setTextColor(0xff000000 | row.color);
            box.setChecked(row.visible);
            // Attached after setChecked so the initial state does not trigger a write.
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setVisible(row.id, isChecked);
                }
            });
            listLayout.addView(box);
        }
    }

    final void setVisible(long calendarId, boolean visible) {
        ContentValues values = new ContentValues();
        values.put("visible", visible ? 1 : 0);
        try {
            // Updates only the row whose _id is appended to the calendars URI.
            getContext().getContentResolver().update(ContentUris.withAppendedId(calendarsUri(), calendarId), values,
                    null, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Reload the list so every switch shows the calendar's real state again.
            refresh();
        }
        // Runs whether or not the update succeeded.
        CalendarDataCache.clearCache();
    }
}
