/*
 * Shows the horoscope screen for the sign stored in CalendarPrefs. onCreate binds the views and
 * hides the sections that do not apply to the current service mode. It also starts the meteor
 * timer and the background view, then calls loadHoroscope. loadHoroscope either starts an
 * AstroDataLoader thread or, when no sign is stored, opens the sign picker. Results come back
 * through handler, which calls bindData with astroBean on the main thread. Choosing a sign in the
 * popup saves it and calls loadHoroscope again, and onDestroy stops the timer and drops pending
 * handler work.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.FortuneBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.HoroscopeBgView;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;

public class HoroscopeActivity extends EFragmentActivity implements View.OnClickListener {
	private Context context;
	private RelativeLayout rootLayout;
	private View backButton;
	private TextView titleView;
	private RatingBar overallRating;
	private RatingBar loveRating;
	private RatingBar workRating;
	private RatingBar wealthRating;
	private TextView luckyNumberView;
	private TextView compatibleSignView;
	private TextView yesterdayView;
	private TextView todayView;
	private TextView tomorrowView;
	private TextView weeklyView;
	private TextView monthlyView;
	private TextView wealthView;
	private TextView careerView;
	/**
	 * Four views whose positions 0 to 3 are the indexes that MeteorShowerTask picks.
	 */
	ImageView[] meteorViews; // 流星的图片
	/**
	 * Replaced by AstroDataLoader on its own thread and read by the handler when it binds data.
	 */
	FortuneBean astroBean = new FortuneBean();
	LoadingView loadingView;
	/**
	 * Read by HoroscopeItemClickListener to tell whether a new pick changes the sign.
	 */
	String savedSign; // 设置的星座
	private ImageView picView; // 星座头像
	private TextView nameView; // 星座名称
	private TextView dateView; // 星座月份
	private String[] names; // 12星座name数组
	private String[] dates; // 12星座date数组
	/**
	 * -1 means no sign stored; otherwise it indexes names, dates and signIcons, so it must be 0 to
	 * 11.
	 */
	private int selectedIndex; // 点击选择星座后保存的index
	/**
	 * Today's date as yyyyMMdd, compared with the cached bean's date to decide whether to refetch.
	 */
	private String dateString = "";
	/**
	 * Indexed by the popup position in HoroscopeItemClickListener, so its order must line up with
	 * the popup rows and with signIcons.
	 */
	String[] signs = { "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces" };
	CalendarPrefs settings;
	/**
	 * Runs MeteorShowerTask off the main thread and is cancelled in onDestroy.
	 */
	private Timer timer = new Timer();
	private HoroscopeBgView bgView;
	
	/**
	 * Twelve icons in the same order as signs, selected by selectedIndex.
	 */
	private int[] signIcons = {
			im.ecloud.ecalendar.pro.R.drawable.horo_aries,im.ecloud.ecalendar.pro.R.drawable.horo_taurus,im.ecloud.ecalendar.pro.R.drawable.horo_gemini,
			im.ecloud.ecalendar.pro.R.drawable.horo_cancer,im.ecloud.ecalendar.pro.R.drawable.horo_leo,im.ecloud.ecalendar.pro.R.drawable.horo_virgo,
			im.ecloud.ecalendar.pro.R.drawable.horo_libra,im.ecloud.ecalendar.pro.R.drawable.horo_scorpio,im.ecloud.ecalendar.pro.R.drawable.horo_sagittarius,
			im.ecloud.ecalendar.pro.R.drawable.horo_capricorn,im.ecloud.ecalendar.pro.R.drawable.horo_aquarius,im.ecloud.ecalendar.pro.R.drawable.horo_pisces
	};
	HoroscopePopup signDialog;// 切换星座
	
	/**
	 * These values match the literal cases 1 to 4 in HoroscopeHandler and the literals sent by
	 * AstroDataLoader, so changing one side means changing both.
	 */
	private final int MSG_SHOW_LOADING = 1;
	private final int MSG_HIDE_LOADING = 2;
	private final int MSG_NET_ERROR = 3;
	private final int MSG_SHOW_PICKER = 4;
	
	/**
	 * Created during field initialisation, so it binds to the looper of the thread that builds the
	 * activity.
	 */
	Handler handler = new HoroscopeHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(im.ecloud.ecalendar.pro.R.layout.activity_horoscope);
		context = this;
		settings = CalendarPrefs.getInstance(this);
		names = getResources().getStringArray(im.ecloud.ecalendar.pro.R.array.astro_name);
		dates = getResources().getStringArray(im.ecloud.ecalendar.pro.R.array.astro_date);
		rootLayout = (RelativeLayout) findViewById(im.ecloud.ecalendar.pro.R.id.root_layout);
		applyFitsSystemWindows(rootLayout);
		backButton = findViewById(im.ecloud.ecalendar.pro.R.id.button_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(im.ecloud.ecalendar.pro.R.id.tv_title);
		titleView.setOnClickListener(this);
		overallRating = (RatingBar) findViewById(im.ecloud.ecalendar.pro.R.id.RatingBar_astro_zongheyunshi);
		loveRating = (RatingBar) findViewById(im.ecloud.ecalendar.pro.R.id.RatingBar_astro_aiqingyunshi);
		workRating = (RatingBar) findViewById(im.ecloud.ecalendar.pro.R.id.RatingBar_astro_gongzuozhuangkuang);
		wealthRating = (RatingBar) findViewById(im.ecloud.ecalendar.pro.R.id.RatingBar_astro_licaitouzi);
		luckyNumberView = (TextView) findViewById(im.ecloud.ecalendar.pro.R.id.TextView_astro_xingyunshuzi);
		compatibleSignView = (TextView) findViewById(im.ecloud.ecalendar.pro.R.id.TextView_astro_supeixingzuo);
		yesterdayView = (TextView) findViewById(im.ecloud.ecalendar.pro.R.id.tv_yuncheng_yesterday);
		todayView = (TextView) findViewById(im.ecloud.ecalendar.pro.R.id.tv_yuncheng_today);
		tomorrowView = (TextView) findViewById(im.ecloud.ecalendar.pro.R.id.tv_yuncheng_tomorrow);
		weeklyView = (TextView) findViewById(im.ecloud.ecalendar.pro.R.id.tv_yuncheng_weekly);
		monthlyView = (TextView) findViewById(im.ecloud.ecalendar.pro.R.id.tv_yuncheng_monthly);
		loadingView = (LoadingView) findViewById(im.ecloud.ecalendar.pro.R.id.lv_loading);
		wealthView = (TextView) findViewById(im.ecloud.ecalendar.pro.R.id.tv_caiyun);
		careerView = (TextView) findViewById(im.ecloud.ecalendar.pro.R.id.tv_shiye);
		meteorViews = new ImageView[] { (ImageView) findViewById(im.ecloud.ecalendar.pro.R.id.iv_meteor1), (ImageView) findViewById(im.ecloud.ecalendar.pro.R.id.iv_meteor2),
				(ImageView) findViewById(im.ecloud.ecalendar.pro.R.id.iv_meteor3), (ImageView) findViewById(im.ecloud.ecalendar.pro.R.id.iv_meteor4)
		};
		picView = (ImageView) findViewById(im.ecloud.ecalendar.pro.R.id.iv_horoscope_pic);
		nameView = (TextView) findViewById(im.ecloud.ecalendar.pro.R.id.tv_horoscope_name);
		dateView = (TextView) findViewById(im.ecloud.ecalendar.pro.R.id.tv_horoscope_date);
		MeteorShowerTask msTask = new MeteorShowerTask(this);
		// First shower after 1 second, then one every 7 seconds on the timer's thread.
		timer.schedule(msTask, 1000, 7000); // 流星雨
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		dateString = sdf.format(Calendar.getInstance().getTime());
		bgView = (HoroscopeBgView) findViewById(im.ecloud.ecalendar.pro.R.id.bg_view);
		bgView.start();
		// Domestic mode hides tomorrow, weekly and monthly, and international mode hides wealth
		// and career, which matches the fields bindData fills in each mode.
		if (!ApplicationManager.internationalService) {
			findViewById(im.ecloud.ecalendar.pro.R.id.ll_tomorrow).setVisibility(View.GONE);
			findViewById(im.ecloud.ecalendar.pro.R.id.ll_weekly).setVisibility(View.GONE);
			findViewById(im.ecloud.ecalendar.pro.R.id.ll_monthly).setVisibility(View.GONE);
		}else{
			findViewById(im.ecloud.ecalendar.pro.R.id.ll_caiyun).setVisibility(View.GONE);
			findViewById(im.ecloud.ecalendar.pro.R.id.ll_shiye).setVisibility(View.GONE);
		}
		loadHoroscope();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the back key press but still passes the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Stops further meteor tasks and removes delayed meteor runnables and load messages
		// already queued.
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	public final void loadHoroscope() {
		savedSign = settings.getBootHoroscope();
		selectedIndex = settings.getHoroscopeIndex();
		// Only a stored index starts a load; the loader uses savedSign, not the index.
		if (selectedIndex != -1) {
			titleView.setText(names[selectedIndex]);
			picView.setImageResource(signIcons[selectedIndex]);
			nameView.setText(names[selectedIndex]);
			dateView.setText(dates[selectedIndex]);
			// The application context goes to the loader for its database access.
			AstroDataLoader thread = new AstroDataLoader(this, getApplicationContext(), dateString, savedSign);
			thread.start();
		} else {
			titleView.setText(getString(im.ecloud.ecalendar.pro.R.string.icon2));
			nameView.setText(getString(im.ecloud.ecalendar.pro.R.string.icon2));
			// With no sign stored, only the picker opens and nothing is fetched.
			this.showSignPicker();
		}
	}
	
	/**
	 * A null bean is ignored, so the views keep their previous content.
	 */
	public final void bindData(final FortuneBean fortuneBean) {
		if (fortuneBean != null) {
			// Each score is doubled before it is set as progress, so a score of 3 becomes progress
			// 6.
			overallRating.setProgress(fortuneBean.zonghe * 2);
			loveRating.setProgress(fortuneBean.aiqing * 2);
			workRating.setProgress(fortuneBean.gongzuo * 2);
			wealthRating.setProgress(fortuneBean.licai * 2);
			compatibleSignView.setText(fortuneBean.supei.trim());
			luckyNumberView.setText(fortuneBean.xingyunshuzi);
			// The tab prefix indents the first line of each paragraph.
			yesterdayView.setText("\t" + fortuneBean.yunshiYesterday);
			todayView.setText("\t" + fortuneBean.yunshiToday);
			if(ApplicationManager.internationalService){
				tomorrowView.setText("\t" + fortuneBean.yunshiTomorrow);
				weeklyView.setText("\t" + fortuneBean.yunshiWeekly);
				monthlyView.setText("\t" + fortuneBean.yunshiMonthly);
			}else{
				wealthView.setText("\t" + fortuneBean.caiyun.trim());
				careerView.setText("\t" + fortuneBean.shiye.trim());
			}
		}
	}
	
	final void showSignPicker() {
		// A new popup is built on every call, and signDialog keeps it so the item listener can
		// dismiss it.
		signDialog = new HoroscopePopup(context);
		signDialog.setItemClickListener(new HoroscopeItemClickListener(this));
		signDialog.show();
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == backButton) {
			finish();
		}else if (v == titleView) {
			// Opens the picker through the handler's message 4 instead of calling showSignPicker
			// directly.
			handler.sendEmptyMessage(MSG_SHOW_PICKER);
		}
	}
}
