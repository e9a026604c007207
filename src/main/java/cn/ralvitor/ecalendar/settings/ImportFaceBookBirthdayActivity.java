/*
 * Loads the signed-in user's Facebook birthday and the birthdays of their friends from the Graph
 * API, lists them for selection, and saves the chosen ones as yearly reminders in the local
 * calendar database. Loading runs off the UI thread, in a plain thread started from onCreate or
 * from the SelectionState event. loadFriendBirthdays fills birthdayList and sends it to the
 * handler with what 0. startImport queues a LoadFaceBookBirthdaysRunnable on the single-thread
 * executor. saveBirthday writes one reminder and posts it to the handler with what 2000. The
 * static helpers take the activity as an argument and work on its package-visible fields.
 * showInvitePage swaps the list for a WebView that shows a Facebook app-request page.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.PeopleReminder;
import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;
import cn.ralvitor.ecalendar.holder.SelectionState;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.facebook.FacebookTokenStore;
import cn.ralvitor.ecalendar.tools.facebook.OauthFaceBookActivity;
import cn.ralvitor.ecalendar.tools.share.ShareUtils;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImportFaceBookBirthdayActivity extends EFragmentActivity implements View.OnClickListener {
	private RelativeLayout rootLayout;
	private View backButton;
	private Button saveButton;
	private LinearLayout selectAllLayout;
	ImageView selectAllImage;
	ListView listView;
	/**
	 * onClick reads this without a null check, so it must be assigned before the save or
	 * select-all views are tapped.
	 */
	BirthdayImportAdapter adapter;
	/**
	 * Created once, on the first save tap with a selection. Its title and message are set only
	 * then, while both buttons are attached again on every tap.
	 */
	CustomDialog confirmDialog;
	ProgressDialog progressDialog;
	private int iconSize;
	/**
	 * JSON text of the signed-in user's profile, taken from the token store. When it is null or
	 * empty, no entry for the user is added.
	 */
	private String userInfo = "";
	/**
	 * loadFriendBirthdays only appends to this list and sends this same list object to the
	 * handler.
	 */
	private ArrayList<BirthdayBean> birthdayList = new ArrayList<>();
	WebView webView;


	RelativeLayout bottomLayout;

	CalendarDatabase eventDbManager;
	CnNongLiManager lunarManager;


	int selectedCount = 0;

	/**
	 * Single thread, so queued import tasks run one at a time in submission order.
	 */
	ExecutorService executor;
	private final int initialState = 0;
	/**
	 * Receives what 0 with the loaded list, what 2000 with each saved reminder, and the empty
	 * message 7 when the SelectionState event reports that position 5 was not selected.
	 */
	Handler handler = new ImportHandler(this);

	public boolean loading = false;

	/**
	 * Ends with "to=", so showInvitePage inserts inviteIds directly after it and then appends
	 * redirectUrlSuffix.
	 */
	String dialogUrlBase = "https://m.facebook.com/dialog/apprequests?"
			+ "app_id=YOUR_FACEBOOK_APP_ID&message=I am using calendar+ for managing birthdays, simple and easy, just try it!\n&to=";


	String redirectUrlSuffix = "&redirect_uri=http://calendar.example/oauth/facebook_callback";

	String inviteUrl = "";
	String inviteIds = "";

	/**
	 * Builds a reminder at 10:00 on the birthday with identical start and end times, then updates
	 * the event whose title matches or inserts a new one. It returns true on every path that
	 * completes.
	 */
	static boolean saveBirthday(ImportFaceBookBirthdayActivity activity, BirthdayBean bean) {
		PeopleReminder event = new PeopleReminder();
		event.cycle = 1;
		event.startYear = bean.year;
		event.startMonth = bean.month;
		event.startDate = bean.date;
		event.endYear = event.startYear;
		event.endMonth = event.startMonth;
		event.endDate = event.startDate;
		event.startHour = 10;
		event.startMinute = 0;
		event.endHour = event.startHour;
		event.endMinute = event.startMinute;
		event.title = bean.name;
		event.icon = bean.icon;
		event.note = "";
		event.name = bean.name;
		event.lineType = 2;
		event.isRing = 1;
		event.subCatId = 1003;
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, so month 3 is passed as 2. Seconds and milliseconds keep
		// their values from getInstance, because set only covers fields down to the minute.
		calendar.set(event.startYear, event.startMonth - 1, event.startDate, event.startHour, event.startMinute);
		event.time = calendar.getTimeInMillis();
		// The data and time are taken before the lunar changes below. Both the insert and the update
		// path recompute the data.
		event.data = event.toDataJson();
		// lunar birthdays: drop implausible years and clamp the day to the month's length
		if (bean.getBirthdayType() == 1) {
			if (event.startYear != 0) {
				// A lunar year at or before 1900 is treated as unknown and stored as 0.
				if (event.startYear <= 1900) {
					event.startYear = 0;
				} else {
					if (activity.lunarManager == null) {
						activity.lunarManager = new CnNongLiManager();
					}
					// For example, if monthDays reports 29 for that lunar month and the stored day
					// is 30, the day becomes 29.
					int monthDays = activity.lunarManager.monthDays(event.startYear, event.startMonth);
					if (event.startDate > monthDays) {
						event.startDate = monthDays;
					}
				}
			} else if (event.startDate > 30) {
				event.startDate = 30;
			}
		}
		// A match on title makes a repeated import update the existing reminder instead of adding
		// a duplicate. The first column of the first row is used as its id.
		Cursor cursor = CalendarDatabase.queryEventsByTitle(event);
		// A null cursor counts as no match, so the reminder is inserted.
		int count = cursor != null ? cursor.getCount() : 0;
		int existingId = -1;
		if (cursor != null && cursor.moveToFirst()) {
			existingId = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		// New reminders get flag 5 and updated ones get flag 6 with the found id. Both are marked
		// unsynced, and data is rebuilt after the lunar clamping and flag changes.
		if (count <= 0) {
			event.flag = 5;
			event.isSync = 0;
			event.data = event.toDataJson();
			CalendarDatabase.insertCalendarEvent(event);
		} else {
			event.flag = 6;
			event.isSync = 0;
			event.id = existingId;
			event.data = event.toDataJson();
			CalendarDatabase.updateCalendarEvent(event);
		}
		activity.handler.obtainMessage(2000, event).sendToTarget();
		return true;
	}

	/**
	 * loadUrl ignores a null or empty url.
	 */
	static void openUrl(ImportFaceBookBirthdayActivity activity, String url) {
		activity.loadUrl(url);
	}

	static void startImport(ImportFaceBookBirthdayActivity activity) {
		activity.executor.execute(new LoadFaceBookBirthdaysRunnable(activity));
	}

	/**
	 * Hides the list and the bottom bar, shows the WebView with JavaScript and DOM/database
	 * storage enabled, and loads the invite URL built from dialogUrlBase, inviteIds and
	 * redirectUrlSuffix.
	 */
	static void showInvitePage(ImportFaceBookBirthdayActivity activity) {
		activity.inviteUrl = activity.dialogUrlBase + activity.inviteIds + activity.redirectUrlSuffix;
		activity.webView.setVisibility(View.VISIBLE);
		activity.listView.setVisibility(View.GONE);
		activity.bottomLayout.setVisibility(View.GONE);
		activity.webView.getSettings().setJavaScriptEnabled(true);
		activity.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		activity.webView.getSettings().setAppCacheEnabled(true);
		activity.webView.getSettings().setDatabaseEnabled(true);
		activity.webView.getSettings().setDomStorageEnabled(true);
		activity.loadUrl(activity.inviteUrl);
		activity.webView.setWebViewClient(new ImportWebViewClient(activity));
		WebView view = activity.webView;
		ImportWebChromeClient chromeClient = new ImportWebChromeClient(activity);
		if (!(view instanceof WebView)) {
			view.setWebChromeClient(chromeClient);
		} else {
			VdsAgent.setWebChromeClient((WebView) view, chromeClient);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_importfacebook_birthday);

		rootLayout = findViewById(R.id.rl_root);
		applyStatusBarPadding(rootLayout);

		backButton = findViewById(R.id.button_back);
		backButton.setOnClickListener(this);

		bottomLayout = findViewById(R.id.rl_bottom);
		saveButton = findViewById(R.id.button_save);
		saveButton.setOnClickListener(this);
		CalendarUtils.styleButton(this, saveButton);

		selectAllLayout = findViewById(R.id.ll_selectall);
		selectAllLayout.setOnClickListener(this);
		selectAllImage = findViewById(R.id.imageView_all);

		webView = findViewById(R.id.webView1);

		listView = findViewById(R.id.birthdayList);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(new FaceBookBirthdayScrollListener(this));
		// 50 dp converted to pixels for the current screen density.
		iconSize = (int) (CalendarUtils.dipToPx(this.getApplicationContext(), 50.0f));

		executor = Executors.newSingleThreadExecutor();

		// Needed for onEvent(SelectionState). onDestroy unregisters it.
		EventBus.getDefault().register(this);

		// When the check passes, friends load at once on a worker thread. Otherwise the OAuth
		// screen opens with requestType 0 and nothing is loaded here.
		if (ShareUtils.isShareEnabled(this.getApplicationContext(), 5)) {
			new Thread(new ImportProgressRunnable(this)).start();
		} else {
			Intent intent = new Intent(this, OauthFaceBookActivity.class);
			intent.putExtra("requestType", 0);
			this.startActivity(intent);
		}


	}

	/**
	 * Position 5 is the same share id that onCreate passes to isShareEnabled. Any other position
	 * is ignored.
	 */
	public void onEvent(SelectionState obj) {
		int position = obj.position;
		boolean selected = obj.selected;
		if (position == 5) {
			if (selected) {
				new Thread(new ImportProgressRunnable(this)).start();
			} else {
				handler.sendEmptyMessage(7);
			}
		}
	}

	/**
	 * Blocks on a network call, so it must run off the UI thread. The user's own entry is parsed
	 * first, then one GET fetches friends with id, name, birthday and picture. Birthdays are
	 * "month/day/year" text split on "/". A value with two parts sets only month and date, and
	 * leaves year at its default.
	 */
	final void loadFriendBirthdays() {

		FacebookTokenStore tokenStore = FacebookTokenStore.getInstance(this.getApplicationContext());
		String token = tokenStore.getToken();
		userInfo = tokenStore.getMyselfInfo();

		Hashtable<String, String> param = new Hashtable<String, String>();
		param.put("access_token", token);
		param.put("fields", "id,name,birthday,picture");


		try {
			if (userInfo != null && !userInfo.equals("")) {
				JSONObject object = new JSONObject(userInfo);
				BirthdayBean bean = new BirthdayBean();
				bean.facebook_id = object.has("id") ? object.getString("id") : "";
				bean.name = object.has("name") ? object.getString("name") : "";
				bean.birthday = object.has("birthday") ? object.getString("birthday") : "";
				if (object.has("picture")) {
					JSONObject obj = object.getJSONObject("picture");
					if (obj.has("data")) {
						JSONObject dataObj = obj.getJSONObject("data");
						bean.icon = dataObj.has("url") ? dataObj.getString("url") : "";
					}
				}

				//处理birthday格式
				String[] birthdayArray = bean.birthday.split("/");
				if (birthdayArray.length > 0) {
					bean.month = Integer.valueOf(birthdayArray[0]);
				}
				if (birthdayArray.length > 1) {
					bean.date = Integer.valueOf(birthdayArray[1]);
				}
				if (birthdayArray.length > 2) {
					bean.year = Integer.valueOf(birthdayArray[2]);
				}
				birthdayList.add(bean);
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String requestUrl = "https://graph.facebook.com/v2.3/me/friends";
			String result = NetworkUtils.getInstance().httpGet(requestUrl, param);
			JSONObject object = new JSONObject(result);
			if (object.has("data")) {
				JSONArray array = object.getJSONArray("data");
				int count = array.length();
				for (int i = 0; i < count; i++) {
					JSONObject objData = array.getJSONObject(i);
					BirthdayBean bean = new BirthdayBean();
					bean.facebook_id = objData.has("id") ? objData.getString("id") : "";
					bean.name = objData.has("name") ? objData.getString("name") : "";
					bean.birthday = objData.has("birthday") ? objData.getString("birthday") : "";
					// Friends without a birthday are left out of the list.
					if (!TextUtils.isEmpty(bean.birthday)) {
						if (objData.has("picture")) {
							JSONObject obj = objData.getJSONObject("picture");
							if (obj.has("data")) {
								JSONObject dataObj = obj.getJSONObject("data");
								bean.icon = dataObj.has("url") ? dataObj.getString("url") : "";
							}
						}

						if (!bean.birthday.equals("")) {
							//处理birthday格式
							String[] birthdayArray = bean.birthday.split("/");
							if (birthdayArray.length > 0) {
								bean.month = Integer.valueOf(birthdayArray[0]);
							}
							if (birthdayArray.length > 1) {
								bean.date = Integer.valueOf(birthdayArray[1]);
							}
							if (birthdayArray.length > 2) {
								bean.year = Integer.valueOf(birthdayArray[2]);
							}
						}
						birthdayList.add(bean);
					}
				}

			}


		} catch (Exception e) {
			e.printStackTrace();
		}


		// Reached even after both try blocks fail, so the handler always gets the list, which may
		// be empty.
		handler.obtainMessage(0, birthdayList).sendToTarget();


	}

	@Override
	@Instrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		VdsAgent.onOptionsItemSelected(this, item);
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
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

	AdapterView.OnItemClickListener itemClickListener = new ImportItemClickListener(this);

	/**
	 * Null or empty URLs are ignored, so the WebView keeps its current page.
	 */
	private void loadUrl(String url) {
		if (url != null && !"".equals(url)) {
			webView.loadUrl(url);
		}

	}


	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == backButton) {
			this.finish();
		} else if (v == saveButton) {
			// Nothing happens unless at least one birthday is selected. OK hands off to
			// ImportStartClickListener, and Cancel to CancelImportClickListener.
			if (adapter.getSelectedCount() > 0) {

				if (confirmDialog == null) {
					confirmDialog = new CustomDialog(this);
					confirmDialog.setTitle(R.string.notice);
					confirmDialog.setMessage(this.getString(R.string.import_selected_birthday));
				}

				confirmDialog.setPositiveButton(this.getString(R.string.btn_ok), new ImportStartClickListener(this));

				confirmDialog.setNegativeButton(this.getResources().getString(R.string.btn_cancel), new CancelImportClickListener(this));

				confirmDialog.show();


			}
		} else if (v == this.selectAllLayout) {
			// Acts as a toggle: when every item is selected the selection is cleared, otherwise
			// all items are selected.
			if (adapter.isAllSelected) {
				adapter.clearSelection();
			} else {
				adapter.toggleSelectAll();
			}
		}
	}
}
