/*
 * Drives the weather screen from the saved region and the database's city list. onAction must run
 * first: it reads the region, builds one page from the app's or the cached weather, creates the
 * pager adapter that later calls use, and posts ReloadRunnable to grow the pages to one per city.
 * Loads run on CityWeatherLoader threads that write shared fields such as currentCity, cityName
 * and cityKey and post codes to handler. pages and cities stay index-aligned, so currentIndex
 * selects the same city in both.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CityItem;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.parser.WeatherLoader;
import cn.ralvitor.ecalendar.ui.month.MonthFragment;
import cn.ralvitor.ecalendar.ui.schedule.ScheduleFragment;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Date;

public final class WeatherPresenter implements WeatherPageView {
	ApplicationManager app;
	String cityName = "";
	String cityKey;
	WeatherBean currentCity;
	int currentIndex = 0;
	Handler handler = new PresenterHandler(this);
	/**
	 * Region key seen at onAction; onCityChanged compares against it to decide whether other
	 * screens need refreshing.
	 */
	private String lastCityKey;
	WeatherMainView view;
	WeatherPagerAdapter pagerAdapter;
    private final CalendarDatabase database;
    /**
     * Page index captured when a load starts, so PresenterHandler puts the result on that page
     * even if the user swipes meanwhile.
     */
    int pendingIndex = 0;
    final SettingsManager settings;
    /**
     * One page per entry in cities, in the same order, once syncPagesWithCities has run.
     */
    ArrayList<WeatherDetailView> pages = new ArrayList();
    private ArrayList<CityItem> cities = new ArrayList();

	public WeatherPresenter(WeatherMainView weatherMainView, ApplicationManager application, SettingsManager settingsManager, CalendarDatabase calendarDatabase) {
		this.view = weatherMainView;
        this.app = application;
        this.settings = settingsManager;
        this.database = calendarDatabase;
    }

	@Override
	public final void onAction() {
		this.cityName = this.settings.getRegionName();
		this.cityKey = this.settings.getRegionCode();
        this.lastCityKey = this.cityKey;
        this.currentCity = this.app.getWeatherData();
		// App-held weather for another city is replaced by the cached weather for the saved key,
		// which may be null.
		if (this.currentCity != null && !this.currentCity.cityKey.equals(this.cityKey)) {
            this.currentCity = WeatherLoader.loadCachedWeather(this.app, this.cityKey);
        }

		this.pagerAdapter = new WeatherPagerAdapter(this);
		this.view.setPagerAdapter(this.pagerAdapter);

		// With no saved region the screen shows its empty state and no pages are built.
		if (this.cityKey == null || "".equals(this.cityKey)) {
			this.view.showEmpty();
		} else {
			this.view.setTitle(this.cityName);

			loadCityList();
            currentIndex = indexOfCity(this.cityKey);
            // A local-only load starts in the background, so the page below may be set from
            // currentCity before that load finishes.
            if (this.currentCity == null) {
				loadCityWeather(ApplicationManager.appContext, this.cityName, this.cityKey, true);
			}
			WeatherDetailView detailView = this.view.createPage();
			detailView.setData(this.currentCity);
			this.view.setBackground(WeatherIconMapper.getWeatherDrawable(this.currentCity == null ? "" : this.currentCity.icon), false);

			detailView.setListener(new CityChangeListener(this));

            pages.add(detailView);
			this.pagerAdapter.notifyDataSetChanged();

			this.handler.postDelayed(new ReloadRunnable(this), 600);
			// cities.size() is passed even though only one page exists until ReloadRunnable runs.
			this.view.setPageCount(this.cities.size(), this.currentIndex);
		}
    }

    private void loadCityList() {
        Cursor cursor;
		MLog.d("Ls", "getCityList");
		// Posted rather than run here, so the progress state shows once the handler's thread gets
		// back to its loop.
		this.handler.sendEmptyMessage(4);
        this.cities.clear();
		try {
			cursor = this.database.queryWeatherCityAndIds();
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		if (cursor != null && cursor.moveToFirst()) {
			do {
				CityItem cityItem = new CityItem();
                // Column 0 holds the city name and column 1 its key.
                cityItem.name = cursor.getString(0);
                cityItem.key = cursor.getString(1);
                this.cities.add(cityItem);
            } while (cursor.moveToNext());
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
        }
    }

    /**
     * i must be below pages.size(); with an empty city list the previous name and key are kept.
     */
    public final void selectPage(int i) {
		this.currentIndex = i;
        if (this.cities.size() > 0) {
        	CityItem cityItem = this.cities.get(this.currentIndex);
			this.cityName = cityItem.name;
			this.cityKey = cityItem.key;
        }
        this.view.setTitle(this.cityName);
		WeatherDetailView detailView = this.pages.get(i);
        this.view.setBackground(detailView.getWeatherIcon(), true);
    }

	public final void syncPageAlpha() {
        // An index outside the pages list does nothing.
        if (this.currentIndex >= 0 && this.currentIndex < this.pages.size()) {
			WeatherDetailView detailView = this.pages.get(this.currentIndex);
            int scrollOffset = detailView.getScrollOffset();
			for (WeatherDetailView other : this.pages) {
				if (other != detailView) {
					other.scrollToY(scrollOffset);
                }
            }
        }
    }

    /**
     * Fetches the current city from the network; without a connection only a toast shows, and with
     * no cities nothing happens.
     */
    public final void refreshWeather() {
    	if (!CalendarUtils.isNetworkAvailable(this.app)) {
			CalendarUtils.showToast(this.app, R.string.syn_nonetwork);
		} else if (this.cities.size() > 0) {
            CityItem cityItem = this.cities.get(this.currentIndex);
			this.cityName = cityItem.name;
			this.cityKey = cityItem.key;
			loadCityWeather(this.app, this.cityName, this.cityKey, false);
        }
    }

    /**
     * Applies the city picked on another screen: when the cache already holds weather for the key,
     * its city name replaces the passed one and is saved as the region.
     */
    public final void handleCityResult(int requestCode, Intent intent) {
		if (intent != null) {
			this.cityKey = intent.getStringExtra("citykey");
			this.cityName = intent.getStringExtra("cityname");
			this.currentCity = WeatherLoader.loadCachedWeather(this.app, this.cityKey);
			if (this.currentCity != null) {
				this.settings.setRegion(this.currentCity.city, this.cityKey);
				this.cityName = this.currentCity.city;
			}
        }
        // For request 2, a cache row with the city's name and no weather is written when none
        // exists for the key, and then a network fetch runs.
        switch (requestCode) {
            case 2:
   		        Cursor rawQuery = this.database.queryWeatherCache(this.cityKey);
				if (rawQuery != null && rawQuery.getCount() <= 0) {
					CalendarDatabase.saveWeatherCache(this.cityKey, this.cityName, "", new Date().getTime());
                }
				// A null cursor skips the cache write, but the fetch below still runs.
				if (rawQuery != null) {
					rawQuery.close();
				}
				loadCityWeather(this.app, this.cityName, this.cityKey, false);
                break;
        }
    }
    
    public final boolean hasCityKey() {
        // True only when both the saved region code and name are non-empty.
        return (!this.settings.getRegionCode().equals("") && !this.settings.getRegionName().equals("")) ? true : false;
    }

	public final void reloadCities() {
		loadCityList();
        // A city removed from the list falls back to index 0.
        this.currentIndex = indexOfCity(this.cityKey);
        MLog.d("Ls", "onActivityResult->reloadViews" + this.currentIndex);
        syncPagesWithCities();
    }

	public final WeatherDetailView getCurrentPage() {
        // Returns null while currentIndex is past the existing pages, as when it exceeds the
        // single page that onAction builds.
        return this.currentIndex < this.pages.size() ? this.pages.get(this.currentIndex) : null;
    }

	public final void onCityChanged() {
        if (this.currentIndex < this.cities.size()) {
        	CityItem cityItem = this.cities.get(this.currentIndex);
			this.cityName = cityItem.name;
			this.cityKey = cityItem.key;
			this.settings.setRegion(this.cityName, this.cityKey);
			// Only a change from the non-empty key seen at onAction flags the month and schedule
			// screens and schedules the broadcast.
			if (!TextUtils.isEmpty(this.lastCityKey) && !this.lastCityKey.equals(this.cityKey)) {
				MonthFragment.needsReload = true;
				ScheduleFragment.needWeatherRefresh = true;
				scheduleBroadcast();
            }
        }
    }
    
    public final void clearPageAnimation() {
        if (this.currentIndex < this.pages.size()) {
			for (WeatherDetailView d: this.pages) {
				d.recycleBitmaps();
			}
        }
    }

    /**
     * Linear search by key; a missing or null key, or an empty list, gives 0, while keys [A, B, C]
     * searched for C give 2.
     */
    private int indexOfCity(String key) {
		for (int i = 0; i < this.cities.size(); i++) {
			if (this.cities.get(i).key.equals(key)) {
				return i;
			}
		}
		return 0;
    }

	/**
	 * Matches pages to cities, refills each page from the cache, and updates pager, indicator,
	 * title and background; pagerAdapter must already exist, so onAction comes first.
	 */
	final void syncPagesWithCities() {
		int pageCount = this.pages.size();
		int cityCount = this.cities.size();
		// For example, 1 page and 3 cities creates 2 pages; 4 pages and 2 cities removes indexes 3
		// and then 2, recycling their bitmaps.
		if (pageCount < cityCount) {
			for (int i = 0; i < cityCount - pageCount; i++) {
				WeatherDetailView detailView = this.view.createPage();
				detailView.setListener(new CityWeatherListener(this));
                this.pages.add(detailView);
            }
        } else {
			for (int i = pageCount - 1; i >= cityCount; i--) {
				WeatherDetailView detailView = this.pages.get(i);
				detailView.recycleBitmaps();
                this.pages.remove(detailView);
            }
        }
		for (int i = 0; i < cityCount; i++) {
			WeatherDetailView detailView = this.pages.get(i);
			CityItem cityItem = this.cities.get(i);
			// A missing cache entry gives the page null; a hit takes the name and key from the
			// database list.
			WeatherBean cachedWeather = WeatherLoader.loadCachedWeather(this.app, cityItem.key);
			if (cachedWeather != null) {
				cachedWeather.city = cityItem.name;
				cachedWeather.cityKey = cityItem.key;
			}
			detailView.setData(cachedWeather);
		}
		this.pagerAdapter.notifyDataSetChanged();
		this.view.setPageCount(this.cities.size(), this.currentIndex);
		this.view.setCurrentPage(this.currentIndex);
		if (this.cities.size() > this.currentIndex) {
			this.view.setTitle((this.cities.get(this.currentIndex)).name);
		}
		if (this.currentIndex < this.pages.size()) {
			WeatherDetailView detailView = this.pages.get(this.currentIndex);
			this.view.setBackground(detailView.getWeatherIcon(), false);
		}
	}

	private void loadCityWeather(Context context, String cityName, String cityKey, boolean localOnly) {
		MLog.d("Ls", "getCityWeather:  city:" + cityName + "  cityKey:" + cityKey);
		// Remembers which page asked, so the handler writes the result there.
		this.pendingIndex = this.currentIndex;
		new CityWeatherLoader(this, localOnly, context, cityName, cityKey).start();
    }

    final void scheduleBroadcast() {
        // Each call posts its own broadcast one second later on the presenter's handler.
        this.handler.postDelayed(new BroadcastRunnable(this), 1000);
    }
}
