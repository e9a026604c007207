/*
 * onCreate builds the list with a header row for the device calendar. It then starts an
 * asynchronous provider query for calendar ids and, in parallel, a background load of the calendar
 * list, so their results may arrive in either order. Switching the device calendar or a note group
 * saves the choice and clears CalendarDataCache, so the month views read fresh data. Returning
 * with RESULT_OK from request 10002 reloads the list, and from request 111 binds the signed-in
 * account first.
 */
package cn.ralvitor.ecalendar.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.CalendarDataCache;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.systemcalendar.CalendarAsyncHelper;
import cn.ralvitor.ecalendar.tools.task.calendar.CalendarInfo;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

/**
 * Manages the calendars shown: the device calendar (first row, when the provider has one) and
 * the note groups, each switched on or off; tapping a group edits it.
 */
public class ManageGroupActivity extends EFragmentActivity implements View.OnClickListener {
    /** Whether the device has a calendar provider with calendars; set by the first query. */
    static boolean hasSystemCalendar;

    Activity context;
    /**
     * Created when the activity is constructed, so it already exists when onCreate starts the
     * background work.
     */
    Handler handler = new ManageGroupHandler(this);
    CalendarDatabase calendarDb;
    CalendarPrefs selection;
    ManageCalendarAdapter calendarAdapter;
    ListView listView;
    View loadingView;
    View emptyView;
    View systemCalendarView;
    TextView systemCalendarNameView;
    ImageView syncIcon;
    String systemCalendarName;
    /**
     * Flipped by the header's switch; each flip is written to selection.
     */
    boolean syncEnabled;
    int selectedCalendarId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_manage_group);
        calendarDb = CalendarDatabase.getInstance(this);
        selection = CalendarPrefs.getInstance(this);
        systemCalendarName = getString(R.string.system);
        findViewById(R.id.iv_back).setOnClickListener(this);
        loadingView = findViewById(R.id.ll_loading);
        emptyView = findViewById(R.id.tv_empty);
        listView = (ListView) findViewById(R.id.lv_calendars);
        // Inflated against the list for its layout parameters but not attached; addHeaderView
        // attaches it.
        View header = getLayoutInflater().inflate(R.layout.header_manage_group, listView, false);
        systemCalendarView = header.findViewById(R.id.rl_system_calendar);
        systemCalendarNameView = (TextView) header.findViewById(R.id.tv_system_calendar);
        syncIcon = (ImageView) header.findViewById(R.id.iv_system_switch);
        syncIcon.setOnClickListener(this);
        // ListView counts the header as position 0, so item click positions are one ahead of the
        // adapter's rows.
        listView.addHeaderView(header);
        listView.setOnItemClickListener(new NoteGroupItemClickListener(this));

        // Only the _ID column is asked for; the query runs asynchronously under a fresh token from
        // CalendarAsyncHelper.
        new ManageGroupCalendarQuery(this, this).startQuery(CalendarAsyncHelper.nextToken(),
                CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null);
        loadCalendars();
    }

    final void loadCalendars() {
        // Every call starts its own thread, so several reloads can run at the same time.
        new Thread(new CalendarListLoader(this)).start();
    }

    /** The calendar list changed: the month views are drawn again from fresh data. */
    final void refresh(ArrayList<CalendarInfo> calendars) {
        // The cache is cleared before the redraw so views built afterwards read current data.
        CalendarDataCache.clearCache();
        refreshViews();
    }

    final void refreshViews() {
        syncIcon.setImageResource(syncEnabled ? R.drawable.check_true : R.drawable.check_false);
        if (calendarAdapter != null) {
            calendarAdapter.notifyDataSetChanged();
        }
    }

    /** Shows or hides a note group's events in the calendar. */
    final void toggleCalendar(CalendarInfo info) {
        // Status 1 becomes 0 and any other value becomes 1, so a status of 2 turns into 1; checked
        // then mirrors the new status.
        info.status = info.status == 1 ? 0 : 1;
        info.checked = info.status == 1;
        // The change is saved before the cache is cleared, so the next rebuild reads the new
        // visibility.
        CalendarDatabase.updateNoteGroupVisibility(info.id, info.checked);
        CalendarDataCache.clearCache();
    }

    final void dismissLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /** After a Google sign-in, the account is bound and the list reloaded. */
    final void reloadAfterLogin() {
        new OauthStatusThread(this).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_system_switch:
                // The new value is saved, the cached data is cleared and the switch icon is
                // redrawn, in that order.
                syncEnabled = !syncEnabled;
                selection.setShowSystemCalendar(syncEnabled);
                CalendarDataCache.clearCache();
                refreshViews();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and results other than RESULT_OK, are ignored.
        if (requestCode == 10002 && resultCode == RESULT_OK) {
            loadCalendars();
        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            reloadAfterLogin();
        }
    }
}
