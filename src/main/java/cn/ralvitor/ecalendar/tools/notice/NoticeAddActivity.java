/*
 * Edits a reminder by hosting one of two fragments chosen by the sub_catid extra. 5017 and 5018
 * host DuociAddFragment, 5001 hosts AlarmSettingFragment, and any other value hosts neither.
 * onCreate presets the notice's fields and starts a LoadNoticeThread with the id. It reads date
 * and time extras that default to the current moment and hands them, with the id, category and
 * title, to the chosen fragment. The back control saves through whichever fragment is hosted and
 * then finishes, More opens a one-item delete popup, and a system back press hides the fragment's
 * keyboard first.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.PopupMenu;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

/**
 * 提醒编辑
 */
public class NoticeAddActivity extends EFragmentActivity implements View.OnClickListener {
    Context context;
    Activity activity;

    private TextView titleView;
    AlarmSettingFragment calendarFragment;// 日历活动
    DuociAddFragment hourIntervalFragment;// 多次提醒
    EventActionHandler picker;
    private boolean isOpen;
    private String[] menuItems;
    private PopupMenu moreMenu;
    private View moreButton;
    private ViewGroup rootView;
    private String title = "";

    /**
     * An id of -1 means no existing reminder. catId -1 and subCatId 0 are replaced by the extras
     * or their defaults in onCreate.
     */
    private int year, month, day, hour, minute, subCatId = 0, catId = -1, noticeId = -1;
    private Calendar calendar;
    /**
     * Only id, sub_catid and catId are passed here. The date and time fall back to now, catName
     * falls back to the default category, and title is left null.
     */
    public static void start(Activity activity, int id, int subCatId, int catId) {
        Intent intent = new Intent(activity, NoticeAddActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("sub_catid", subCatId);
        intent.putExtra("catId", catId);
        activity.startActivity(intent);
    }

    CalendarEvent notice = new CalendarEvent();
    private String catName = "";

    @Override public final boolean isGestureEnabled() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        setContentView(R.layout.activity_hour_interval);
        rootView = (RelativeLayout)findViewById(R.id.root);
        applyStatusBarPadding(rootView);
        calendar = Calendar.getInstance();
        noticeId = getIntent().getIntExtra("id", -1);
        // The default 1003 matches neither fragment branch, so no editor fragment is added when
        // the extra is missing.
        subCatId = getIntent().getIntExtra("sub_catid", 1003);
        // These fixed values are set whatever subCatId arrives with.
        notice.subCatId = 5017;
        notice.lineType = 5;
        notice.cycle = 6;
        notice.cycleWeek = 0;
        // The loader thread starts before the fragments are created and runs at the same time as
        // the rest of onCreate.
        new LoadNoticeThread(this, noticeId).start();
        picker = new EventActionHandler(this);
        year = getIntent().getIntExtra("year", calendar.get(Calendar.YEAR));
        // Month is 1-based, like the month handed to the fragments.
        month = getIntent().getIntExtra("month", calendar.get(Calendar.MONTH) + 1);
        day = getIntent().getIntExtra("date", calendar.get(Calendar.DAY_OF_MONTH));
        hour = getIntent().getIntExtra("hour", calendar.get(Calendar.HOUR_OF_DAY));
        minute = getIntent().getIntExtra("minute", calendar.get(Calendar.MINUTE));
        catId = getIntent().getIntExtra("catId", -1);
        catName = getIntent().getStringExtra("catName");
        // A missing or empty catName is replaced by the default category string.
        if (TextUtils.isEmpty(catName)) catName = getString(R.string.default_cat);
        // Any non-zero isOpen extra counts as open.
        isOpen = getIntent().getIntExtra("isOpen", 0) != 0;
        title = getIntent().getStringExtra("title");
        // The chosen fragment gets the same id, title and date through newInstance and again
        // through its setter, with catId added by the setter.
        if (subCatId == 5017 || subCatId == 5018) {
            hourIntervalFragment = DuociAddFragment.newInstance(noticeId, title, year, month, day);
            hourIntervalFragment.setNoticeData(noticeId, catId, title, year, month, day);
            getSupportFragmentManager().beginTransaction().
                    add(R.id.ll_contain, hourIntervalFragment).commit();
        } else if (subCatId == 5001) {
            calendarFragment = AlarmSettingFragment.newInstance(noticeId, title, year, month, day);
            calendarFragment.setAlarmData(noticeId, catId, title, year, month, day);
            getSupportFragmentManager().beginTransaction().
                    add(R.id.ll_contain, calendarFragment).commit();
        }
        titleView = (TextView)findViewById(R.id.tv_title);
        findViewById(R.id.layout_back).setOnClickListener(this);
        moreButton = findViewById(R.id.button_more);
        moreButton.setOnClickListener(this);
        titleView.setText(CalendarUtils.getDefaultTitle(subCatId));
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
        case R.id.layout_back:
            // 5001 saves the alarm fragment; 5017 and 5018 save the interval fragment. The
            // keyboard is hidden before saving.
            if (subCatId == 5001) {
                if (calendarFragment != null) {
                    calendarFragment.saveAlarm();
                }
            } else if (subCatId == 5017 || subCatId == 5018) {
                if (hourIntervalFragment != null) {
                    CalendarUtils.hideKeyboard(hourIntervalFragment.titleEdit);
                    hourIntervalFragment.saveNotice();
                }
            }
            // finish and finishWithCallback both run after the save attempt, even when no fragment
            // was hosted.
            finish();
            finishWithCallback();
            break;
        case R.id.button_more:
            // The delete-only menu array is rebuilt on each click, but the popup is created once
            // and reused.
            menuItems = new String[1];
            menuItems[0] = getString(R.string.btn_delete);
            if (moreMenu == null) {
                moreMenu = new PopupMenu(this, menuItems, itemClickListener);
            }
            moreMenu.show(moreButton);
            break;
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new NoticeItemClickListener(this);

    /**
     * The keyboard is hidden for whichever fragment exists before the base class handles the back
     * press.
     */
    @Override protected final void onBackPressedHook() {
        if (calendarFragment != null) {
            CalendarUtils.hideKeyboard(calendarFragment.titleEdit);
        }
        if (hourIntervalFragment != null) {
            CalendarUtils.hideKeyboard(hourIntervalFragment.titleEdit);
        }
        super.onBackPressedHook();
    }

}
