/*
 * Lets the user pick a city to add to the weather list from a fixed international list, from
 * cached server data, from a keyword search, or from the city returned by
 * weatherManager.locateCity. onCreate binds the views, then fills cityData in one of two ways.
 * International builds use the built-in rows. Other builds parse the cached JSON in prefs and
 * start HotCityFetchThread when the last request is over five minutes old. Search, key and list
 * events go through helper listener classes that call back into the static methods here. Tapping
 * the located city saves it as the region and finishes with its name and key as the result.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CityInfo;
import cn.ralvitor.ecalendar.bean.CityItem;
import cn.ralvitor.ecalendar.bean.ProvinceInfo;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.WeatherCityManager;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.BgImageViewCommon;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddWeatherCityActivity extends EFragmentActivity implements View.OnClickListener {

	private RelativeLayout rootLayout;
	private BgImageViewCommon bgImage;
	private View backButton;
	private ListView cityList;
	AddWeatherCityAdapter cityAdapter = null;
	EditText searchInput;
	/**
	 * Backing list of cities for the screen; loadBuiltInCities and parseWeatherJson each replace
	 * its whole contents rather than appending.
	 */
	ProvinceInfo cityData = new ProvinceInfo();
	LayoutInflater inflater = null;
	Context context;
	SettingsManager prefs = null;
	private WeatherIconMapper weatherManager;
	private String currentCityKey = "";
	/**
	 * Held by loadBuiltInCities while it clears and refills cityData.cities.
	 */
	final Object cityLock = new Object();
	/**
	 * Set by showCurrentCity; until then it is null and tapping the current-city text does
	 * nothing.
	 */
	private CityInfo selectedCity;
	TextView citiesTitle;
	LinearLayout popularCitiesLayout;
	CalendarPrefs settings;

	private View currentCityLayout;
	private TextView currentCityText;
	private ImageView currentCityIcon;

	ProgressBar loadingBar;

	/**
	 * Both receive this activity; onDestroy removes searchTask from handler so a queued search
	 * cannot outlive the screen.
	 */
	Runnable searchTask = new SearchDelayRunnable(this);
	Handler handler = new SearchStateHandler(this);

	/**
	 * Message loadSavedCities posts to handler once the cached JSON has been handled.
	 */
	private final int loadedMessage = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_weather_city_activity);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		context = this;
		inflater = LayoutInflater.from(context);
		prefs = SettingsManager.getInstance(context);
		settings = CalendarPrefs.getInstance(context);
		weatherManager = WeatherIconMapper.getInstance();
		currentCityKey = prefs.getRegionCode();
		InitLayout();
		// International builds show the fixed list; the rest use cached server data and may
		// refresh it.
		if (ApplicationManager.internationalService) {
			loadBuiltInCities();
		} else {
			loadSavedCities();

			long requestTime = settings.getHotcityRequestTime();

			// Refetches only when the stored request time is more than 5 * 60 * 1000 = 300000 ms
			// old, so a stored time of 0 always triggers a fetch.
			if (System.currentTimeMillis() - requestTime > 5 * 60 * 1000) {
				MLog.d("Ls", "立刻请求");
				HotCityFetchThread thread = new HotCityFetchThread(this);
				thread.start();
			}

		}
		// The location lookup starts in both branches, after the list has been loaded.
		weatherManager.locateCity(getApplicationContext(),new WeakCityResultListener(this));

	}

	/**
	 * Runs before any list is loaded, so cityAdapter, citiesTitle and the list view exist by the
	 * time data arrives.
	 */
	private void InitLayout() {
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		applyStatusBarPadding(rootLayout);
		bgImage = (BgImageViewCommon) findViewById(R.id.imageView_bg);

		backButton = findViewById(R.id.button_back);
		backButton.setOnClickListener(this);

		searchInput = (EditText) findViewById(R.id.et_search);
		cityList = (ListView) findViewById(R.id.listView1);
		popularCitiesLayout = (LinearLayout) findViewById(R.id.linearLayout4);

		backButton.setOnClickListener(this);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		loadingBar.setVisibility(View.GONE);
		cityAdapter = new AddWeatherCityAdapter(AddWeatherCityActivity.this);
		cityList.setAdapter(cityAdapter);

		cityList.setOnItemClickListener(new AddWeatherCityItemClickListener(this));

		searchInput.setOnKeyListener(new EnterKeyListener(this));

		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		currentCityLayout = findViewById(R.id.layout_currentcity);
		// The current-city row stays hidden until showCurrentCity receives a city.
		currentCityLayout.setVisibility(View.GONE);
		currentCityText = (TextView) findViewById(R.id.tv_currentcity);
		currentCityText.setOnClickListener(this);
		citiesTitle = (TextView) findViewById(R.id.tv_citiestitile);
	}

	/**
	 * 按输入的关键字搜索城市，纯数字时给出提示
	 */
	static void searchCity(AddWeatherCityActivity activity) {
		String keyword = activity.searchInput.getText().toString();
		// TextUtils.isDigitsOnly also returns true for an empty string, so an empty or all-numeric
		// query shows the tip toast instead of searching.
		if (!TextUtils.isDigitsOnly(keyword)) {
			if (ApplicationManager.internationalService) {
				// The keyword is lowercased in both branches; international builds search with
				// CityListLoader, the others with SearchCityThread.
				String lowerKeyword = keyword.toLowerCase();
				new CityListLoader(activity, lowerKeyword).start();
			} else {
				String lowerKeyword = keyword.toLowerCase();
				new SearchCityThread(activity, lowerKeyword, activity).start();
			}
		} else {
			Toast toast = Toast.makeText(activity.context, activity.getString(R.string.addcity_tip), Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast((Toast) toast);
			}
		}
	}

	/**
	 * Static bridge so the helper classes can reach the private isCityAdded.
	 */
	static boolean checkCityAdded(AddWeatherCityActivity activity, String cityId) {
		return activity.isCityAdded(cityId);
	}

	/**
	 * 显示热门城市列表
	 */
	static void showPopularCities(AddWeatherCityActivity activity) {
		// Only the built-in branch notifies the adapter here; the saved-data branch signals
		// through the handler message posted by loadSavedCities.
		activity.popularCitiesLayout.setVisibility(View.GONE);
		if (ApplicationManager.internationalService) {
			activity.loadBuiltInCities();
			activity.cityAdapter.notifyDataSetChanged();
		} else {
			activity.loadSavedCities();
		}
		activity.citiesTitle.setText(activity.context.getString(R.string.popular_cities));
	}

	/**
	 * Shows name, alias and remark joined by commas, e.g. "New York, NY, United States Of America"
	 * for the first built-in row.
	 */
	public final void showCurrentCity(CityInfo city) {
		selectedCity = city;
		currentCityLayout.setVisibility(View.VISIBLE);
		currentCityText.setText(city.name + ", " + city.alias + ", " + city.remark);
	}

	@Override
	protected void onDestroy() {
		// Drops a pending searchTask so it cannot run after the activity is gone.
		handler.removeCallbacks(searchTask);
		super.onDestroy();
	}

	@Override
	@Instrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		VdsAgent.onOptionsItemSelected(this, item);
		switch (item.getItemId()) {
		case android.R.id.home:
			// Hides the keyboard before leaving through finishWithCallback.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

			finishWithCallback();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Matches only by tag against the saved weather list; names play no part.
	 */
	private boolean isCityAdded(String cityId) {
		WeatherCityManager mgr = WeatherCityManager.getInstance(getApplicationContext());
		ArrayList<CityItem> list = mgr.getWeatherList();
		ArrayList<String> citiesName = new ArrayList<String>();
		ArrayList<String> cityIds = new ArrayList<String>();
		for (CityItem item : list) {
			citiesName.add(item.city);
			cityIds.add(item.tag);
		}
		return cityIds.contains(cityId);

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == backButton) {
			finish();
		} else if (v != currentCityIcon && v == currentCityText) {
			// Reached only for the current-city text; a city with no id is ignored, and one whose
			// id is already saved just shows a toast.
			CityInfo city = selectedCity;
			if (city != null && !TextUtils.isEmpty(city.cityId)) {
				if (isCityAdded(city.cityId)) {
					CalendarUtils.showToast(getApplicationContext(), R.string.oneCityCantBeAddTwice);

				} else {
					// The region is saved first, then the name goes back under "cityname" and the
					// id under "citykey" with RESULT_OK.
					prefs.setRegion(city.name, city.cityId);
					Intent intent = new Intent();
					intent.putExtra("cityname", city.name);
					intent.putExtra("citykey", city.cityId);

					setResult(RESULT_OK, intent);
					finishWithCallback();
				}
			}
		}

	}

	/**
	 * 返回城市列表
	 * 
	 * @param jsonData
	 *            json数据
	 */
	public static ArrayList<CityInfo> parseCityList(String jsonData) {
		// Returns null, not an empty list, when "data" is missing or empty or parsing throws; list
		// is assigned only after every element parses, so one bad element also gives null.
		ArrayList<CityInfo> list = null;
		try {
			JSONObject object = new JSONObject(jsonData);
			JSONArray array = object.optJSONArray("data");
			int len = array == null ? 0 : array.length();
			if (len != 0) {
				JSONObject cityJson;
				ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
				CityInfo city;
				for (int i = 0; i < len; i++) {
					cityJson = array.getJSONObject(i);
					city = new CityInfo();
					city.parseJson(cityJson);

					cities.add(city);
				}
				list = cities;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 内置城市列表
	 */
	private final String[][] builtInCities = new String[][] {
			{ "USNY0996", "1", "US", "location", "New York", "NY", "United States Of America", "true" },
			{ "USCA0987", "1", "US", "location", "San Francisco", "CA", "United States Of America", "true" },
			{ "USWA0395", "1", "US", "location", "Seattle", "WA", "United States Of America", "true" },
			{ "USCA0638", "1", "US", "location", "Los Angeles", "CA", "United States Of America", "true" },
			{ "CAXX0518", "1", "CA", "location", "Vancouver", "BC", "Canada", "true" },
			{ "CAXX0504", "1", "CA", "location", "Toronto", "ON", "Canada", "true" },
			{ "UKXX0085", "1", "UK", "location", "London", "GLA", "United Kingdom", "true" },
			{ "FRXX0076", "1", "FR", "location", "Paris", "75", "France", "true" },
			{ "GMXX0185", "1", "GM", "location", "Frankfurt (Oder)", "BB", "Germany", "true" },
			{ "GMXX0007", "1", "GM", "location", "Berlin", "BE", "Germany", "true" },
			{ "ITXX0067", "1", "IT", "location", "Rome", "LZ", "Italy", "true" },
			{ "GRXX0004", "1", "GR", "location", "Athens", "I", "Greece", "true" },
			{ "ASXX0112", "1", "AS", "location", "Sydney", "NSW", "Australia", "true" },
			{ "RSXX0063", "1", "RS", "location", "Moscow", "MK", "Russia", "true" },
			{ "BRRN0834", "1", "BR", "location", "Sao Paulo", "RN", "Brazil", "false" },
			{ "TUXX0014", "1", "TU", "location", "Istanbul", "34", "Turkey", "false" },
			{ "EGXX0004", "1", "EG", "location", "Cairo", "KB", "Egypt", "true" },
			{ "SFXX0023", "1", "SF", "location", "Johannesburg", "GT", "South Africa", "false" },
			{ "IRHM2431", "1", "IR", "location", "Tehran", "23", "Iran", "false" },
			{ "INXX0087", "1", "IN", "location", "Mumbai", "MH", "India", "false" },
			{ "JAXX0085", "1", "JA", "location", "Tokyo", "13", "Japan", "true" },
			{ "KSXX0037", "1", "KS", "location", "Seoul", "11", "South Korea", "true" },
			{ "HKXX0049", "1", "CH", "location", "Hong Kong", "HK", "China", "true" }
	};

	/**
	 * 加载内置城市列表
	 */
	final void loadBuiltInCities() {
		// Each row maps in order to cityId, pinyin, country, englishName, name, alias, remark and
		// the isDefault flag, and every row holds eight entries.
		synchronized (cityLock) {
			cityData.cities.clear();
			for (String[] data : builtInCities) {
				if (data != null) {

					if ("".equals(data))
						continue;

					CityInfo city = new CityInfo();
					city.cityId = data[0];
					city.pinyin = data[1];
					city.country = data[2];
					city.englishName = data[3];
					city.name = data[4];
					city.alias = data[5];
					city.remark = data[6];
					// Only rows whose remark is "United States Of America" start checked;
					// isDefault is true only when the eighth entry is exactly "true".
					if ("United States Of America".equals(city.remark)) {
						city.checked = true;
					}
					city.isDefault = "true".equals(data[7]);
					cityData.cities.add(city);
				}
			}

		}
	}

	/**
	 * 加载已保存的城市列表
	 */
	final void loadSavedCities() {
		// Cached server response; when it is empty nothing is parsed and no message is posted.
		String shareText = prefs.getShareText();
		if (!TextUtils.isEmpty(shareText)) {
			parseWeatherJson(shareText);
			// The message is posted even when parsing returns false, in which case cityData keeps
			// whatever it held before.
			handler.sendEmptyMessage(loadedMessage);
		}
	}

	/**
	 * @param response
	 *            服务器返回的城市数据
	 * @return 解析成功返回true
	 */
	final boolean parseWeatherJson(String response) {
		try {
			ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
			CityInfo city;
			JSONObject object = new JSONObject(response);
			int status = object.optInt("status");
			// Only status 1000 counts as success; any other status or a JSONException returns
			// false and leaves cityData unchanged.
			if (status == 1000) {
				// "data" is read with optString and parsed again, so it works whether the server
				// sent the array inline or as a JSON string.
				JSONArray array = new JSONArray(object.optString("data"));
				for (int i = 0; i < array.length(); i++) {
					city = new CityInfo();
					city.parseJson(array.getJSONObject(i));
					cities.add(city);
				}
				// The old entries are replaced only after the whole array has parsed, so a failure
				// partway through keeps the previous list.
				cityData.cities.clear();
				cityData.cities.addAll(cities);
			} else {
				MLog.d("Ls", "server down");
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
