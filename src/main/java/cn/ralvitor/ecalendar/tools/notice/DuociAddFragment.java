/*
 * Edits a reminder that fires several times a day, keeping its times in timeList as minutes since
 * midnight in ascending order and showing them through NoticeAdapter in a ListView with an "add"
 * footer. The footer's onClick and editTime both open one shared time-only picker, first setting
 * addingNew and selectedIndex so DuociTimeSetListener knows whether to add a time or replace one.
 * saveNotice turns the list into a JSON "times" string, inserts or updates the event in
 * CalendarDatabase depending on noticeId, requests a sync, schedules the alarm and finishes the
 * host activity. When noticeId is set, onCreateView starts NoticeLoaderThread to load the stored
 * event.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.DatePickerDialog;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.OnValuesChangedListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public final class DuociAddFragment extends Fragment implements View.OnClickListener {

    /**
     * The event being edited: onCreate gives it fixed category and cycle values plus the title and
     * start date from the arguments, and saveNotice fills in the rest before writing it.
     */
    CalendarEvent notice = new CalendarEvent();

    /**
     * onClick opens the picker for a new time only while the list holds fewer than 10 times;
     * DuociTimeSetListener hides the footer at the same count.
     */
    private final int maxTimes = 10;
    /**
     * -1 means no stored event; onCreateView starts the loader for any other value, while
     * saveNotice updates only when the id is above 0 and inserts otherwise.
     */
    int noticeId = -1;
    public EditText titleEdit;
    private View fragmentView;
    Context context;
    private ListView listView;
    private View footerView;
    RelativeLayout addItemLayout;
    /**
     * Minutes since midnight, kept in ascending order by insertTime; for example, 540 is 09:00.
     */
    public LinkedList<Integer> timeList = new LinkedList<Integer>();
    /**
     * Row being edited; DuociTimeSetListener reads it only when addingNew is false.
     */
    public int selectedIndex = 0;
    NoticeAdapter adapter;
    /**
     * True when the picker was opened from the footer to add a time; false when editTime opened it
     * to replace the row at selectedIndex.
     */
    boolean addingNew = false;
    DatePickerDialog timePicker;
    String[] numberNames;

    // 编辑指定位置的时间
    static void editTime(DuociAddFragment fragment, int position) {
        // An out-of-range position, or a picker that is already showing, leaves everything
        // unchanged; otherwise the stored minutes are split for the picker, for example 630 gives
        // 10:30.
        if (position >= 0 && position < fragment.timeList.size()) {
            fragment.selectedIndex = position;
            int time = fragment.timeList.get(fragment.selectedIndex).intValue();
            int hour = time / 60;
            int minute = time % 60;
            if (fragment.timePicker != null && !fragment.timePicker.isShowing()) {
                fragment.timePicker.setTime(hour, minute).setTimeType(1).setShowTime(true).setTimeOnly(true);
                fragment.addingNew = false;
                fragment.timePicker.show();
            }
        }
    }

    /**
     * Packs the values into the arguments bundle, which onCreate reads back under the same keys.
     */
    public static DuociAddFragment newInstance(int id, String title, int year, int month, int date) {
        DuociAddFragment fragment = new DuociAddFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("title", title);
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("date", date);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fixed values are set before the arguments are read, so every event saved here
        // carries them.
        notice.subCatId = 5017;
        notice.lineType = 5;
        notice.cycle = 6;
        notice.cycleWeek = 0;
        Bundle bundle = getArguments();
        // Without arguments, noticeId stays -1 and the title and date keep whatever setNoticeData
        // stored.
        if (bundle != null) {
            noticeId = bundle.getInt("id");
            notice.title = bundle.getString("title");
            notice.startYear = bundle.getInt("year");
            notice.startMonth = bundle.getInt("month");
            notice.startDate = bundle.getInt("date");
        }
    }

    @Override
    public void onDestroyView() {
        // A copy is kept so that a recreated view with noticeId -1 can restore the edited event in
        // onCreateView.
        savedNotice = notice.copy();
        super.onDestroyView();
    }

    private CalendarEvent savedNotice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        fragmentView = inflater.inflate(R.layout.fragment_duoci2, container, false);
        context  = getActivity().getApplicationContext();
        numberNames = context.getResources().getStringArray(R.array.duoci_number);
        titleEdit = ((EditText) this.fragmentView.findViewById(R.id.et_fragment_bir_title));
        listView = ((ListView) this.fragmentView.findViewById(R.id.lv_time_list));
        footerView = LayoutInflater.from(context).inflate(R.layout.duoci_add_foot, null);
        addItemLayout = ((RelativeLayout) footerView.findViewById(R.id.rl_add_item));
        addItemLayout.setOnClickListener(this);
        listView.addFooterView(footerView);
        adapter = new NoticeAdapter(this);
        // Defaults are added only to an empty list: six times every 90 minutes, from 540 (09:00)
        // to 990 (16:30). The adapter is attached in this branch for that first fill.
        if (this.timeList.size() == 0) {
            this.timeList.clear();
            this.timeList.add(540);
            this.timeList.add(630);
            this.timeList.add(720);
            this.timeList.add(810);
            this.timeList.add(900);
            this.timeList.add(990);
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(itemClickListener);
        if (!TextUtils.isEmpty(notice.title)) {
            titleEdit.setText(notice.title);
            titleEdit.setSelection(notice.title.length());
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; the picker starts at today's date and the
        // current time.
        timePicker = new DatePickerDialog(getActivity(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DATE),calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)).setMode(13);
        timePicker.setOnValuesChangedListener(timeSetListener);
        this.handler.sendEmptyMessage(2);
        // A stored id triggers an asynchronous load; otherwise, a copy saved by onDestroyView
        // replaces notice and the list is re-attached and refreshed.
        if (noticeId != -1) {
            new NoticeLoaderThread(this, noticeId).start();
        } else {
            if (savedNotice != null) {
                notice = savedNotice;
                if (adapter == null) {
                    adapter = new NoticeAdapter(this);
                }
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
        return fragmentView;
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        // A "titleText" argument, when present and once the view exists, overwrites the title
        // field on each resume.
        Bundle bundle = getArguments();
        if(bundle != null){
            String titleText = bundle.getString("titleText");
            if (!TextUtils.isEmpty(titleText)&&titleEdit!=null) {
                titleEdit.setText(titleText);
                titleEdit.setSelection(titleText.length());
            }
        }
        super.onResume();
    }

    /**
     * onCreateView copies notice.title into the field, so this must run before the view is created
     * for the title to show. If arguments exist, onCreate overwrites the title and date set here.
     */
    public void setNoticeData(int id, int catId, String title, int year, int month, int date) {
        noticeId = id;
        notice.catId = catId;
        notice.title = title;
        notice.startYear = year;
        notice.startMonth = month;
        notice.startDate = date;
    }

    /*
    * 插入或更新
    * */
    public void saveNotice() {
        notice.isSync = 0;
        notice.title = titleEdit.getText().toString().trim();
        notice.data = buildTimesJson();
        notice.flag = 5;

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based; for example, startMonth 3 becomes index 2, March.
        calendar.set(notice.startYear, notice.startMonth - 1, notice.startDate, notice.startHour, notice.startMinute);

        // The end is copied from the start, so the stored event has zero length.
        notice.endYear = notice.startYear;
        notice.endMonth = notice.startMonth;
        notice.endDate = notice.startDate;
        notice.endHour = notice.startHour;
        notice.endMinute = notice.startMinute;

        notice.time = calendar.getTimeInMillis();
        // Called for its effect before the static database calls, the same order the loader
        // threads use.
        CalendarDatabase.getInstance(context);
        notice.formatVersionCode = 40;

        // On the update path flag changes from 5 to 6, and that value is what scheduleAlarm below
        // receives.
        if (noticeId > 0) {   //更新
            notice.flag = 6;
            CalendarDatabase.updateCalendarEvent(notice);
            SynService.requestSync(context, noticeId, false);
        } else {   //插入
            // The row id returned by the insert is narrowed to int for the sync request.
            long id = CalendarDatabase.insertCalendarEvent(notice);
            SynService.requestSync(context, (int) id, false);
        }
        ReminderManager.getInstance(context).scheduleAlarm(notice.id, notice.flag, 5, notice.subCatId);
        // RESULT_OK is set before finishing, so the caller can tell that a save happened.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_add_item:
                // The picker is preset to the current time, and addingNew makes
                // DuociTimeSetListener insert rather than replace.
                if (this.timeList.size() < maxTimes) {
                    Calendar calendar = Calendar.getInstance();
                    if (this.timePicker != null && !this.timePicker.isShowing()) {
                        this.timePicker.setTime(calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE)).setTimeType(1).setShowTime(true).setTimeOnly(true);
                        this.addingNew = true;
                        this.timePicker.show();
                    }
                }
                break;

        }
    }

    OnValuesChangedListener timeSetListener = new DuociTimeSetListener(this);

    private String buildTimesJson() {
        JSONObject jsonObject = new JSONObject();
        // Times are joined with commas and the trailing comma is cut; for example, [540, 630]
        // becomes {"times":"540,630"}, and an empty list gives an empty string.
        StringBuffer timesBuffer = new StringBuffer();
        for (final int time : timeList) {
            timesBuffer.append(time + ",");
        }
        String times = timesBuffer.toString();
        if ((times != null) && (times.length() > 0)) {
            times = times.substring(0, times.length() - 1);
        }
        try {
            jsonObject.put("times", times);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    AdapterView.OnItemClickListener itemClickListener = new OwnerClickListener(this);


    // 将分钟数转为小时和分钟的形式
    public static String formatTime(int minutes) {
        // For example, 810 gives hour 13 and minute 30, which CalendarUtils formats.
        String time;
        int hour = minutes / 60;
        int minus = minutes % 60;
        time = CalendarUtils.formatTime(hour, minus);
        return time;

    }

    // 插入排序，返回所插入的位置
    public int insertTime(int minutes) {
        // Finds the first element greater than minutes and inserts before it, or appends if there
        // is none; for example, inserting 630 into [540, 720] returns 1. An equal value lands
        // after the existing one, so duplicates are rejected only by the caller.
        int i = 0;
        int size = timeList.size();
        for (; i < timeList.size(); i++) {
            if (timeList.get(i) > minutes) {
                size = i;
                break;
            }
        }
        timeList.add(size, minutes);
        return size;
    }

    Handler handler = new UiHandler(this);

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
