/*
 * Lists notes grouped under year-and-month headers, and switches to an empty-state view when there
 * are none. onCreate prepares the list and calls loadNotes(1). loadNotes starts a NoteLoadThread
 * with catId and the page number unless a load is already running. The static helpers take the
 * activity explicitly and work on its shared fields: notes, the adapter, the loading flag and the
 * groupYear/groupMonth pair. A DataChangedEvent on the EventBus resets the grouping and paging
 * state, reloads from page 1 and broadcasts a notebook-widget change action.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.MyListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;

public class NoteListActivity extends EFragmentActivity implements View.OnClickListener {
    private EventActionHandler actionHandler;
    private SettingsManager settings;
    LinearLayout waterfallContainer;
    LinearLayout emptyView;
    MyListView listView;
    NoteAdapter adapter = null;
    private int initialCatId = -1;
    /**
     * Starts at -2. loadNotes passes it as param.start, and the empty-view click turns any
     * negative value into -1.
     */
    private int catId = -2;
    ArrayList<CalendarEvent> notes = new ArrayList<>();

    View loadingView;
    int page = 1;
    boolean loadedAll = false;
    int mode = 0;
    boolean changed = false;
    /**
     * Guards loadNotes against overlapping loads; clearLoading resets it.
     */
    boolean loading = false;
    /**
     * groupYear and groupMonth hold the month of the last header emitted. 0 means none yet, so the
     * first item always gets a header. Both must return to 0 before a reload from page 1, or the
     * first group would be missed.
     */
    int groupYear = 0;
    int groupMonth = 0;
    CalendarPrefs calendarPrefs;

    static void loadPage(NoteListActivity activity, int page) {
        activity.loadNotes(page);
    }

    /**
     * 年或月与上一条不同时，在列表中插入一条分组标题
     */
    static void addGroupHeader(NoteListActivity activity, WeatherEvent item, ArrayList list) {
        // A header is added only when the month changes. For items in months 5, 5 and 4 of the
        // same year, headers come before the first and the third. The header has itemType 3 and
        // copies the item's date into both the cycle fields and the start fields.
        if (item.startYear != activity.groupYear || item.startMonth != activity.groupMonth) {
            WeatherEvent header = new WeatherEvent();
            activity.groupYear = item.startYear;
            activity.groupMonth = item.startMonth;
            header.cycleType = item.startYear;
            header.cycleDay = item.startMonth;
            header.cycleMonthDay = item.startDate;
            header.startYear = item.startYear;
            header.startMonth = item.startMonth;
            header.startDate = item.startDate;
            header.startHour = item.startHour;
            header.startMinute = item.startMinute;
            header.itemType = 3;
            header.selected = false;
            header.state = 0;
            list.add(header);
        }
    }

    /**
     * 为每条记事生成时间和日期文字（今天、昨天或具体日期）
     */
    static void formatDates(NoteListActivity activity, ArrayList list) {
        // Today and yesterday are computed once per call. Calendar months are 0-based, hence the
        // +1.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        calendar.add(Calendar.DATE, -1);
        int yesterdayYear = calendar.get(Calendar.YEAR);
        int yesterdayMonth = calendar.get(Calendar.MONTH) + 1;
        int yesterdayDay = calendar.get(Calendar.DATE);
        for (int i = 0; i < list.size(); i++) {
            WeatherEvent item = (WeatherEvent) list.get(i);
            item.timeText = CalendarUtils.formatTime(item.startHour, item.startMinute);
            // Other years show the year. On 1 January, a note from 31 December is still shown as
            // "yesterday".
            if (item.startYear != year && !(item.startYear == yesterdayYear
                    && item.startMonth == yesterdayMonth && item.startDate == yesterdayDay)) {
                // This branch shows the year. The last branch is for other days of the current
                // year and omits it.
                item.dateText = CalendarUtils.formatDate(activity, false, true, true,
                        item.startYear, item.startMonth, item.startDate);
            } else if (item.startYear == year && item.startMonth == month && item.startDate == day) {
                item.dateText = activity.getResources().getString(R.string.today);
            } else if (item.startYear == yesterdayYear && item.startMonth == yesterdayMonth
                    && item.startDate == yesterdayDay) {
                item.dateText = activity.getResources().getString(R.string.yesterday);
            } else {
                item.dateText = CalendarUtils.formatDate(activity, false, false, true,
                        item.startYear, item.startMonth, item.startDate);
            }
        }
    }

    static void showNotes(NoteListActivity activity) {
        // The empty view and the list container are toggled by whether any notes are loaded.
        if (activity.notes.size() > 0) {
            activity.emptyView.setVisibility(View.GONE);
            activity.waterfallContainer.setVisibility(View.VISIBLE);
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.waterfallContainer.setVisibility(View.GONE);
        }
        // The adapter is created on the first call and reused afterwards, receiving the new list
        // and a change notification.
        if (activity.adapter == null) {
            activity.adapter = new NoteAdapter(activity);
            activity.adapter.setNotes(activity.notes);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.setNotes(activity.notes);
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends MSG_HIDE_LOADING and leaves select mode.
     */
    static void refreshAdapter(NoteListActivity activity) {
        activity.handler.sendEmptyMessage(NoteListHandler.MSG_HIDE_LOADING);
        // Before the first showNotes there is no adapter, and only the hide message is sent.
        if (activity.adapter != null) {
            activity.adapter.selectMode = false;
            activity.adapter.setNotes(activity.notes);
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Always returns false, after clearing the flag so that the next loadNotes call can proceed.
     */
    static boolean clearLoading(NoteListActivity activity) {
        activity.loading = false;
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notelist);
        applyStatusBarPadding((RelativeLayout) findViewById(R.id.notelist_root));
        actionHandler = new EventActionHandler(this);
        settings = SettingsManager.getInstance(this);
        emptyView = findViewById(R.id.ll_waterfall_nodata);
        emptyView.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        calendarPrefs = CalendarPrefs.getInstance(this);
        waterfallContainer = findViewById(R.id.ll_notebook_waterfall_context);
        listView = findViewById(R.id.lv_note_list);
        listView.setVerticalScrollBarEnabled(false);
        listView.setVerticalFadingEdgeEnabled(false);
        // A 1-pixel, invisible, non-selectable header. Item click positions count it, so the first
        // note is at position 1.
        TextView header = new TextView(this);
        header.setHeight(1);
        header.setVisibility(View.INVISIBLE);
        listView.addHeaderView(header, null, false);
        listView.setHeaderDividersEnabled(false);
        listView.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
        // Inflated hidden and not attached to the list here.
        loadingView = getLayoutInflater().inflate(R.layout.loading, null);
        loadingView.setVisibility(View.GONE);
        listView.setOnItemClickListener(new NoteItemClickListener(this));
        listView.setOnScrollListener(scrollListener);
        loadNotes(1);
        // Registered after the first load starts, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_add:
                AddEditNoteActivity.start(this);
                break;
            case R.id.ll_waterfall_nodata: {
                Intent intent2 = new Intent(this, AddEditNoteActivity.class);
                intent2.putExtra("catId", catId < 0 ? -1 : catId);
                startActivity(intent2);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onEvent(DataChangedEvent event) {
        // Resets the grouping so that the reload starts a fresh header sequence and can page to
        // the end again.
        groupYear = 0;
        groupMonth = 0;
        loadedAll = false;
        handler.sendEmptyMessage(NoteListHandler.MSG_HIDE_LOADING);
        loadNotes(1);
        sendBroadcast(new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
    }

    public static void start(Activity act) {
        Intent intent = new Intent(act, NoteListActivity.class);
        act.startActivity(intent);
    }

    /**
     * end carries the page number. The call returns at once while a load is still running, so a
     * second request during a load is dropped, not queued.
     */
    void loadNotes(int end) {
        if (loading) {
            return;
        }
        loading = true;
        NoteOption param = new NoteOption();
        param.start = catId;
        param.end = end;
        param.checked = false;
        param.label = "";
        new NoteLoadThread(this, param).start();
    }

    Handler handler = new NoteListHandler(this);
    private AbsListView.OnScrollListener scrollListener = new NoteScrollListener(this);
}
