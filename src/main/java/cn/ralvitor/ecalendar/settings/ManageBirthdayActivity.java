/*
 * Shows the user's saved birthdays and works out when each one next falls. onCreate records
 * today's solar and lunar date once, then queues LoadManageBirthdaysRunnable on a single-thread
 * executor. That same path runs again whenever a DataChangedEvent with cause 0 arrives.
 * calculateNextBirthday fills each bean's next date, its days remaining and its display text,
 * using those stored dates. Both the empty-state image and the add icon open AddBirthdayActivity.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.common.DateRepeatUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.settings.skin.AddBirthdayActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ManageBirthdayActivity extends EFragmentActivity implements View.OnClickListener {
	private RelativeLayout rootLayout;
	private View backButton;
	ListView listView;
	ManageBirthdayAdapter adapter;
	ArrayList<BirthdayBean> birthdays = new ArrayList<>();
	private ImageView nobirthImage;
	private ImageView addImage;
	Typeface typeface;
	private String yearLabel, monthLabel, dayLabel;
	/**
	 * Today's solar and lunar date, set only in onCreate and passed as the reference day when next
	 * birthdays are computed.
	 */
	boolean leapMonth = false;
	int year = 0;
	int month = 0;
	int day = 0;
	int lunarYear = 0;
	int lunarMonth = 0;
	int lunarDay = 0;
	private CnNongLiManager lunarManager = new CnNongLiManager();

	/**
	 * Single thread, so reloads queued by loadBirthdays run one after another.
	 */
	private ExecutorService executor;
	

	AdapterView.OnItemClickListener itemClickListener = new ManageBirthdayItemClickListener(this);
	private final int initialState = 0;
	Handler handler = new ManageBirthdayHandler(this);
	public boolean loading = false;

	// solar birthdays count from today's date, lunar ones from today's lunar date
	static void calculateNextBirthday(ManageBirthdayActivity activity, BirthdayBean bean, int year, int month, int day,
			int lunarYear, int lunarMonth, int lunarDay, boolean isLeapMonth) {
		if (bean.birthdayType == 0) {
			int[] next = DateRepeatUtils.calcIntervalDays(true, year, month, day, false, bean.year, bean.month, bean.date, 1, 0);
			bean.jiangeDays = next[0];
			bean.nextYear = next[1];
			bean.nextMonth = next[2];
			bean.nextDate = next[3];
			bean.nextHour = bean.hour;
			bean.nextMinute = bean.minute;
		} else {
			int[] next = DateRepeatUtils.calcIntervalDays(false, lunarYear, lunarMonth, lunarDay, isLeapMonth, bean.year,
					bean.month, bean.date, 1, 0);
			bean.jiangeDays = next[0];
			bean.nextYear = next[1];
			bean.nextMonth = next[2];
			bean.nextDate = next[3];
			bean.nextHour = bean.hour;
			bean.nextMinute = bean.minute;
			if (bean.nextYear == 0) {
				bean.nextYear = lunarYear;
			}
		}
		if (bean.isNormal == 0) {
			bean.nextString = bean.nextYear + activity.getString(R.string.nian)
					+ CalendarUtils.formatMonthDay(bean.nextMonth, bean.nextDate, 0);
		} else {
			bean.nextString = CalendarUtils.formatDate(bean.nextYear, bean.nextMonth, bean.nextDate, activity);
		}
	}

	public static void start(Context context){
		Intent intent = new Intent(context,ManageBirthdayActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_birthday);

		rootLayout = findViewById(R.id.rl_root);
		applyStatusBarPadding(rootLayout);

		Date today = new Date();
		// Date.getYear counts from 1900 and getMonth is zero-based, hence the +1900 and +1.
		year = today.getYear() + 1900;
		month = today.getMonth() + 1;
		day = today.getDate();

		// Index 0 to 2 hold the lunar year, month and day. Index 6 equal to 1 marks a leap month.
		long[] nongli = lunarManager.calGongliToNongli(year, month, day);
		lunarYear = (int) nongli[0];
		lunarMonth = (int) nongli[1];
		lunarDay = (int) nongli[2];
		leapMonth = (nongli[6] == 1);

		typeface = Typeface.createFromAsset(this.getAssets(), "etouch_cg.ttf");
		yearLabel = this.getResources().getString(R.string.str_year);
		monthLabel = this.getResources().getString(R.string.str_month);
		dayLabel = this.getResources().getString(R.string.str_day);
		backButton = findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		listView = findViewById(R.id.birthdayList);
		listView.setOnItemClickListener(itemClickListener);
		listView.setVerticalScrollBarEnabled(false);
		// A one-pixel header, hidden and not selectable. Because it is a header, the positions
		// passed to the item click listener are shifted by one relative to the list data.
		TextView headerView = new TextView(this);
		headerView.setHeight(0x01);
		headerView.setVisibility(View.GONE);
		nobirthImage = findViewById(R.id.nobirth_img);
		nobirthImage.setOnClickListener(this);
		listView.addHeaderView(headerView, null, false);
		listView.setOnScrollListener(new ManageBirthdayScrollListener(this));
		executor = Executors.newSingleThreadExecutor();
		addImage = findViewById(R.id.iv_add);
		addImage.setOnClickListener(this);

		// The first load is queued before the EventBus registration, so an event posted in between
		// is missed.
		loadBirthdays();
		EventBus.getDefault().register(this);

	}

	/**
	 * Only an event with a cause of 0 triggers a reload.
	 */
	public void onEvent(DataChangedEvent event) {

		if (event.cause == 0) {
			this.loadBirthdays();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		executor.shutdown();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Runs on the executor, so it returns at once. The results come back through the runnable.
	 */
	private void loadBirthdays() {
		executor.execute(new LoadManageBirthdaysRunnable(this));
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == backButton) {
			this.finish();
		} else if (v == nobirthImage) {
			Intent intent =null;
			intent = new Intent(this, AddBirthdayActivity.class);
			this.startActivity(intent);
		} else if (v == addImage) {
			Intent intent = new Intent(this, AddBirthdayActivity.class);
			this.startActivity(intent);
		}
	}
}
