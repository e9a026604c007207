package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CityItem;
import cn.ralvitor.ecalendar.manager.RequestDispatcher;
import cn.ralvitor.ecalendar.manager.WeatherCityManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The saved cities (at most 9): tap selects a city and returns it, long press toggles delete
 * mode, the refresh button fetches every city again, and the last row adds a city.
 */
public class AddCityActivity extends EFragmentActivity implements View.OnClickListener {

	ArrayList<CityItem> cityList = new ArrayList<CityItem>();
	boolean canAddCity = true;
	CityListAdapter adapter;
	ListView cityListView;
	Handler handler = new CityListHandler(this);
	boolean refreshing = false;
	boolean cityAdded = false;
	int cityIndex = -1;
	/** Day of month as text, e.g. "7", to find today's forecast. */
	String day = "";
	/** The temperature unit: 0 shows values as stored. */
	int defaultIndex = 0;
	WeatherCityManager cityDataManager;
	RequestDispatcher weatherManager;
	WeatherIconMapper weatherIconManager;
	CalendarDatabase cityDb;
	private View backButton;
	private View refreshButton;
	private TextView editButton;
	private final CityQueryListener queryListener = new CityQueryListener(this);

	static void resetAddState(AddCityActivity activity) {
		activity.cityAdded = false;
	}

	static void stopRefreshing(AddCityActivity activity) {
		activity.refreshing = false;
		activity.refreshButton.setEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_city);
		applyStatusBarPadding((RelativeLayout) findViewById(R.id.root_layout));
		backButton = findViewById(R.id.button_back);
		refreshButton = findViewById(R.id.button_refresh);
		editButton = (TextView) findViewById(R.id.tv_edit);
		cityListView = (ListView) findViewById(R.id.lv_city);
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
		cityListView.setOnItemLongClickListener(new CityLongClickListener(this));

		day = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		defaultIndex = commonSettings.getCountryCode();
		weatherIconManager = WeatherIconMapper.getInstance();
		weatherManager = RequestDispatcher.getInstance(getApplicationContext());
		cityDataManager = WeatherCityManager.getInstance(getApplicationContext());
		cityDataManager.reload();
		cityList = cityDataManager.getWeatherList();
		handler.sendEmptyMessage(0);
	}

	/** Delete mode hides the add row and shows each row's delete button. */
	final void toggleEditMode() {
		if (adapter == null) {
			return;
		}
		adapter.editMode = !adapter.editMode;
		editButton.setText(adapter.editMode ? R.string.done : R.string.edit);
		adapter.notifyDataSetChanged();
	}

	private void refreshAll() {
		if (refreshing || cityList.isEmpty()) {
			return;
		}
		refreshing = true;
		refreshButton.setEnabled(false);
		weatherManager.setCancelled(false);
		weatherManager.batchRequest(cityList, queryListener);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == refreshButton) {
			refreshAll();
		} else if (v == editButton) {
			if (!refreshing) {
				toggleEditMode();
			}
		}
	}

	/**
	 * Request 2 is AddWeatherCityActivity: the new city gets a blank cache row, joins the list and
	 * is fetched; CityQueryListener then announces it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 2 || resultCode != RESULT_OK || data == null) {
			return;
		}
		String cityKey = data.getStringExtra("citykey");
		String cityName = data.getStringExtra("cityname");
		cityDb = CalendarDatabase.getInstance(getApplicationContext());
		CalendarDatabase.saveWeatherCache(cityKey, cityName, "", new Date().getTime());
		cityDataManager.reload();
		int index = cityList.size() - 1;
		for (int i = 0; i < cityList.size(); i++) {
			if (cityKey.equals(cityList.get(i).tag)) {
				index = i;
			}
		}
		cityAdded = true;
		cityIndex = index;
		handler.sendEmptyMessage(0);
		weatherManager.requestAsync(cityKey, cityName, index, queryListener);
	}

	@Override
	protected void onDestroy() {
		// Results that arrive after the screen closed must not touch its list.
		if (refreshing) {
			weatherManager.setCancelled(true);
		}
		super.onDestroy();
	}
}
