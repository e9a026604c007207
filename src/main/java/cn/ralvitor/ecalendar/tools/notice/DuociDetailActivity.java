/*
 * Shows one multiple-times-a-day reminder: onCreate reads the id, sub-category and category
 * extras, and the id is handed to a runnable on a single-thread executor. parseTimes fills the
 * minute-of-day list, computeNextTime turns it into the next reminder date and time, and
 * refreshViews shows those values, the ring state and the list adapter. While ringing is on, a
 * one-second TimerTask drives the countdown, and setCountDownRunning starts or stops it. The check
 * icon toggles isRing with an expand or collapse animation, and Edit opens NoticeAddActivity and
 * reloads the reminder on RESULT_OK. onDestroy stops the executor, the countdown task, the timer
 * and pending handler messages.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.PopupMenu;
import cn.ralvitor.ecalendar.ui.base.views.CountDownView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多次提醒
 */
public class DuociDetailActivity extends EFragmentActivity implements View.OnClickListener {
    CalendarEvent notice = new CalendarEvent();
    /**
     * Each entry is minutes after midnight, so 480 means 08:00. computeNextTime compares
     * neighbouring entries, so its search only finds the next time when the list is in ascending
     * order.
     */
    public LinkedList<Integer> times = new LinkedList<Integer>(); // 时间,按分钟算
    Context context;

    /**
     * An id of -1 means no reminder was passed, and onCreate then skips loading.
     */
    private int noticeId = -1, subCatId = 0, catId = -1;
    TextView titleView, dateView, timeView, ampmView;
    LinearLayout countDownLayout;
    /**
     * selectedMinute is the next reminder's minute of day. year, month (1-based), day, hour and
     * minute are its calendar parts, and computeNextTime sets all of them.
     */
    int selectedMinute = 0, year, month, day, hour, minute;
    String[] numbers;
    /**
     * Epoch milliseconds of the next reminder, derived from the fields above.
     */
    long targetTimeMillis = 0;

    private View backButton, editButton, moreButton;
    /** 倒计时 */
    CountDownView countDownView;
    /** 倒计时勾选 */
    ImageView checkView;

    boolean is24Hour;

    DuociDetailAdapter adapter;
    ListView listView;
    /**
     * The timer used to keep the countdown running.
     */
    private Timer timer = new Timer();
    /** 倒计时刷新任务 */
    TimerTask refreshTask;
    /**
     * With a single worker, reloads run one after another in the order they were submitted.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    private final int TYPE_NONE = 0, TYPE_ONE = 1, TYPE_TWO = 2, TYPE_FOUR = 4;
    // pop menu
    private PopupMenu menuDialog;
    private String[] menuItems;
    private ViewGroup rootView;
    Handler handler = new DetailHandler(this);
    /**
     * The extra keys must match the ones onCreate reads.
     */
    public static void start(Activity activity, int id, int subCatId, int catId) {
        Intent intent = new Intent(activity, DuociDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("sub_catid", subCatId);
        intent.putExtra("catId", catId);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duoci_detail_activity);
        context = this;
        is24Hour = DateFormat.is24HourFormat(context);
        noticeId = getIntent().getIntExtra("id", -1);
        // When sub_catid is absent it defaults to 1003.
        subCatId = getIntent().getIntExtra("sub_catid", 1003);
        catId = getIntent().getIntExtra("catId", -1);
        rootView = (RelativeLayout)findViewById(R.id.root);
        applyStatusBarPadding(rootView);
        numbers = context.getResources().getStringArray(R.array.duoci_number);
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        editButton = findViewById(R.id.button_edit);
        editButton.setOnClickListener(this);
        moreButton = findViewById(R.id.button_more);
        moreButton.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.tv_title);
        dateView = (TextView)findViewById(R.id.tv_date);
        timeView = (TextView)findViewById(R.id.tv_time);
        ampmView = (TextView)findViewById(R.id.tv_ampm);
        countDownLayout = (LinearLayout)findViewById(R.id.ll_count_down);

        checkView = (ImageView)findViewById(R.id.iv_check);
        checkView.setOnClickListener(this);

        countDownView = (CountDownView)findViewById(R.id.cdv_countdown);
        listView = (ListView)findViewById(R.id.lv_duoci_list);
        if (noticeId != -1) {
            loadNotice(noticeId);
        }

    }

    /** 计算下一次提醒时间 */
    void computeNextTime() {
        // Worked example for times [480, 720, 1080]. At 10:00 (now=600) the i=1 branch matches and
        // picks 720, today at 12:00. At 07:00 (now=420) the i=0 branch picks 480 today. At 20:00
        // (now=1200) none of the earlier branches match, so the last-index branch picks 480 and
        // moves the date to tomorrow. With an empty list the loop is skipped, and selectedMinute
        // keeps its previous value.
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        for (int i = 0; i < times.size(); i++) {
            if (i == 0 && now < times.get(0).intValue()) {
                selectedMinute = times.get(0).intValue();
                break;
            }
            if (i > 0 && i < times.size() && times.get(i - 1).intValue() <= now
                    && now < times.get(i).intValue()) {
                selectedMinute = times.get(i).intValue();
                break;
            }
            if (i == times.size() - 1 && now >= times.get(i).intValue()) {
                selectedMinute = times.get(0).intValue();
                // Only the date moves forward here. The hour and minute come from selectedMinute
                // below.
                calendar.add(Calendar.DATE, 1);
            }
        }
        year = calendar.get(Calendar.YEAR);
        // The month is stored 1-based for display, and the set call below subtracts one again.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        hour = selectedMinute / 60;
        minute = selectedMinute % 60;
        calendar.set(year, month - 1, day, hour, minute, 0);
        targetTimeMillis = calendar.getTimeInMillis();
    }

    /** 刷新界面 */
    void refreshViews() {
        // An empty title leaves the layout's existing text in place.
        if (notice.title.length() > 0) {
            titleView.setText(notice.title);
        }
        // Only CN, TW and JP get the plain unpadded year-month-day form, so month 3 and day 5 show
        // as "-3-5". Every other country code goes through CalendarUtils.formatDate.
        if (!"CN".equals(CalendarUtils.countryCode) && !"TW".equals(CalendarUtils.countryCode)
                && !"JP".equals(CalendarUtils.countryCode)) {
            dateView.setText(CalendarUtils.formatDate(context, false, true, true, year, month, day));
        } else {
            dateView.setText(year + "-" + month + "-" + day);
        }
        timeView.setText(formatTime(selectedMinute, is24Hour));
        if (is24Hour) {
            ampmView.setVisibility(View.GONE);
        } else {
            ampmView.setVisibility(View.VISIBLE);
            ampmView.setText(getAmPm(selectedMinute));
        }
        // Only 0 counts as off. Any other value shows the on icon and starts the countdown.
        if (notice.isRing == 0) {
            checkView.setImageResource(R.drawable.btn_ic_remind_off);
            countDownLayout.setVisibility(View.GONE);
        } else {
            checkView.setImageResource(R.drawable.btn_ic_remind_on);
            countDownLayout.setVisibility(View.VISIBLE);
            // setCountDownRunning ignores repeat starts, so calling refreshViews again does not
            // stack timer tasks.
            setCountDownRunning(true);
        }
        // The adapter is created on the first refresh. Later refreshes only notify it that the
        // data changed.
        if (adapter == null) {
            adapter = new DuociDetailAdapter(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override protected void onDestroy() {
        // shutdownNow interrupts a load that is still running, so it cannot keep working after the
        // activity is gone.
        executor.shutdownNow();
        setCountDownRunning(false);
        timer.cancel();
        // Removing every pending message keeps queued handler work from running after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadNotice(int id) {
        executor.execute(new LoadDetailRunnable(this, id));
    }

    /**
     * Leaving by back stops the countdown task before the activity finishes.
     */
    @Override protected final void onBackPressedHook() {
        super.onBackPressedHook();
        setCountDownRunning(false);
    }

    @Override protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(1);
    }

    AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
        case R.id.iv_check:
            // Turning ringing on sets isRing to 2, and turning it off sets it to 0. Both
            // animations start from a 72dp target height converted to pixels.
            if (notice.isRing == 0) {
                notice.isRing = 2;
                if (countDownLayout != null) {
                    int newheight = CalendarUtils.dipToPx(context, 72f);
                    Animation animation = new CountDownExpandAnimation(this, countDownLayout, newheight);
                    animation.setDuration(300);
                    countDownLayout.startAnimation(animation);
                }
            } else {
                notice.isRing = 0;
                if (countDownLayout != null) {
                    int newheight = CalendarUtils.dipToPx(context, 72f);
                    final Animation animation = new CountDownCollapseAnimation(this, countDownLayout, newheight);
                    animation.setDuration(300);
                    countDownLayout.startAnimation(animation);
                }
            }
            // Message 2 is posted after every toggle, whichever direction it went.
            handler.sendEmptyMessage(2);
            break;
        case R.id.button_edit:
            Intent intent = new Intent();
            intent.setClass(this, NoticeAddActivity.class);
            intent.putExtra("id", noticeId);
            intent.putExtra("catId", catId);
            intent.putExtra("sub_catid", subCatId);
            startActivityForResult(intent, REQUEST_EDIT);
            break;
        case R.id.button_back:
            finishWithCallback();
            break;
        case R.id.button_more:
            // The item array is rebuilt on each click, but the PopupMenu is created only once,
            // with the array from the first click.
            menuItems = new String[1];
            menuItems[0] = getString(R.string.btn_delete);
            if (menuDialog == null) {
                menuDialog = new PopupMenu(this, menuItems, itemClickListener);
            }
            menuDialog.show(moreButton);
            break;
        }
    }

    /**
     * Request code matched in onActivityResult, so only a successful return from the editor
     * triggers a reload.
     */
    private final int REQUEST_EDIT = 111;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves the current data as it is.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            loadNotice(noticeId);
        }
    }

    /** 将分钟转化为时间 */
    static String formatTime(int minute, boolean is_24_hour) {
        // Converts minutes after midnight to hh:mm. In 12-hour mode, 780 gives hour 13, and
        // |12-13| = 1 gives "01:00". 0 gives hour 0, which becomes 12, so "12:00". 720 makes 12-12
        // = 0, so the else branch gives abs 0, which becomes 12, so "12:00".
        String hm;
        int hour = minute / 60;
        int minutes = minute % 60;
        if (is_24_hour) {
            hm = CalendarUtils.formatTwoDigits(hour) + ":" + CalendarUtils.formatTwoDigits(minutes);
        } else {
            if ((12 - hour) > 0) {
                if (hour == 0) hour = 12;
                hm = CalendarUtils.formatTwoDigits(hour) + ":" + CalendarUtils.formatTwoDigits(minutes);
            } else {
                hour = Math.abs(12 - hour);
                if (hour == 0) hour = 12;
                hm = CalendarUtils.formatTwoDigits(hour) + ":" + CalendarUtils.formatTwoDigits(minutes);
            }
        }
        return hm;
    }

    /** 获取时段 */
    String getAmPm(int minute) {
        String time;
        int hour = minute / 60;
        // Hours 0 to 11 are AM, and 12 or later is PM, so 720 (12:00) reads PM.
        if ((12 - hour) > 0) {
            time = context.getString(R.string.am);
        } else {
            time = context.getString(R.string.pm);
        }
        return time;
    }

    /** 设置是否开始倒计时 */
    void setCountDownRunning(boolean running) {
        if (running) {
            // Only one task exists at a time. It runs at once and then every 1000 ms.
            if (refreshTask == null) {
                refreshTask = new ReminderTask(this);
                timer.schedule(refreshTask, 0, 1000);
            }
        } else {
            if (refreshTask != null) {
                refreshTask.cancel();
                // A cancelled TimerTask cannot be scheduled again, so the field is cleared and the
                // next start builds a new ReminderTask. purge drops the cancelled task from the
                // timer's queue.
                refreshTask = null;
                timer.purge();
            }
        }
    }

    /** 解析提醒时间 */
    void parseTimes(String json) {
        try {
            // Expects a "times" string of comma-separated integers, e.g. "480,720" gives [480,
            // 720], kept in string order. A missing key throws after the list is cleared, so it is
            // left empty. A non-integer part, including an empty one, throws
            // NumberFormatException, which is caught and keeps the times read before it.
            JSONObject object = new JSONObject(json);
            times.clear();
            for (String time : object.getString("times").split(",")) {
                times.add(Integer.valueOf(Integer.parseInt(time)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
