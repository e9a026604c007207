/*
 * Lists public holidays in a MyListView and shows an empty layout that also acts as an add button
 * when there are none. Each load runs a HolidayLoadTask through TaskUtil. showHolidays sets
 * visibility from the holidays list and creates or refreshes a PublicHolidayAdapter over it.
 * updateDateText computes a holiday's next occurrence and its display text. The add icon and the
 * empty layout both open the country import screen, and an OK result for request code 1 reloads
 * the list.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.DateRepeatUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.manager.TaskUtil;
import cn.ralvitor.ecalendar.settings.importcountry.ImportCountryActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.MyListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public class PublicHolidaysActivity extends EFragmentActivity implements View.OnClickListener {
    EventActionHandler dataManager;
    LinearLayout emptyLayout;
    MyListView listView;
    PublicHolidayAdapter adapter = null;
    ArrayList<CalendarEvent> holidays = new ArrayList<>();
    /**
     * Matched in onActivityResult; a result with any other request code, or one that is not OK, is
     * ignored.
     */
    private final int requestCode = 1;

    /**
     * Fills reminderDays (days left, then year, month, day) and the date text in snoozeAtTime, which
     * the adapter shows, for the event's next occurrence. isNormal 1 counts from the solar date; any
     * other value counts from the lunar date with its leap flag.
     */
    static void updateDateText(PublicHolidaysActivity activity, CalendarEvent event, int solarYear, int solarMonth,
            int solarDay, int lunarYear, int lunarMonth, int lunarDay, boolean isLeapMonth) {
        if (event.isNormal == 1) {
            event.reminderDays = DateRepeatUtils.calcIntervalDays(true, solarYear, solarMonth, solarDay, false, event.startYear,
                    event.startMonth, event.startDate, 1, 0);
            event.snoozeAtTime = CalendarUtils.formatDate(event.reminderDays[1], event.reminderDays[2], event.reminderDays[3],
                    activity);
        } else {
            event.reminderDays = DateRepeatUtils.calcIntervalDays(false, lunarYear, lunarMonth, lunarDay, isLeapMonth, event.startYear,
                    event.startMonth, event.startDate, 1, 0);
            // Lunar dates are shown as the year, the localized year word and a formatted
            // month-day, instead of going through formatDate as solar dates do.
            event.snoozeAtTime = event.reminderDays[1] + activity.getString(R.string.nian)
                    + CalendarUtils.formatMonthDay(event.reminderDays[2], event.reminderDays[3], 0);
        }
    }

    static void showHolidays(PublicHolidaysActivity activity) {
        // Visibility depends only on whether the list is empty, and it is set before the adapter
        // is attached or refreshed.
        if (activity.holidays.size() > 0) {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
        } else {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
        }
        // The adapter is created on the first call only; later calls hand it the list again and
        // notify it, so the list view keeps the same adapter.
        if (activity.adapter == null) {
            activity.adapter = new PublicHolidayAdapter(activity);
            activity.adapter.setHolidays(activity.holidays);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.setHolidays(activity.holidays);
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 启动假日设置
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PublicHolidaysActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_holidays);
        applyStatusBarPadding((RelativeLayout) findViewById(R.id.holiday_root));
        dataManager = new EventActionHandler(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        // 假日列表
        listView = (MyListView) findViewById(R.id.holiday_list);
        listView.setVerticalScrollBarEnabled(false);
        listView.setVerticalFadingEdgeEnabled(false);
        // Row taps are handled by a HolidayItemClickListener bound to this activity.
        listView.setOnItemClickListener(new HolidayItemClickListener(this));
        // 空数据页面
        emptyLayout = (LinearLayout) findViewById(R.id.ll_holiday_nodata);
        // The empty layout is clickable and is handled in onClick just like the add icon.
        emptyLayout.setOnClickListener(this);
        loadHolidays();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks must pass; a cancelled or failed return leaves the current list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                loadHolidays();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_close -> finish();
            // The add icon and the empty placeholder both open the country import screen.
            case R.id.iv_add, R.id.ll_holiday_nodata -> ImportCountryActivity.start(this);
        }
    }


    /**
     * 异步获取假日列表，并刷新
     */
    private void loadHolidays() {
        // Called from onCreate and after an OK result; each call starts a new HolidayLoadTask.
        TaskUtil.executeTask(new HolidayLoadTask(this));
    }


}
