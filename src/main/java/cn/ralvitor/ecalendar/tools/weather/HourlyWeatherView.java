/*
 * Builds a horizontal hourly forecast list and exposes it through getView. Its scroll listener
 * adds up scrollOffset and posts snap moves to scrollHandler, which scrolls the list back into
 * line. The adapter reads tempUnit and weatherProvider when it binds cells.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.ralvitor.ecalendar.bean.HourWeatherBean;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageManager;
import cn.ralvitor.ecalendar.ui.base.CustomRecyclerView;

import java.util.ArrayList;

public final class HourlyWeatherView {
	private ImageManager themeManager;
    /**
     * Running sum of horizontal scroll deltas in pixels, used for snapping.
     */
    int scrollOffset = 0;
    Handler scrollHandler = new ScrollSmoothHandler(this);
    Context context;
    CustomRecyclerView recyclerView;
    private HourlyAdapter adapter;
    public HourlyWeatherView(Context context) {
		this.context = context;
		recyclerView = new CustomRecyclerView(this.context);
		recyclerView.addOnScrollListener(new HourlyScrollListener(this));
		// Read from getCountryCode; HourlyAdapter converts temperatures when this is 1.
		this.tempUnit = SettingsManager.getInstance(this.context).getCountryCode();
		this.weatherProvider = WeatherIconMapper.getInstance();
		themeManager = ImageManager.getInstance(this.context);
		android.support.v7.widget.LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
		// horizontal orientation
		linearLayoutManager.setOrientation(0);
		recyclerView.setLayoutManager(linearLayoutManager);
		android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);
		// This side padding must match what HourlyAdapter and HourlyScrollListener subtract when
		// sizing cells, or the snap points stop lining up with cell edges.
		recyclerView.setPadding(CalendarUtils.dipToPx(this.context, 0.0f), 0, CalendarUtils.dipToPx(this.context, 0.0f), 0);
        if (AppConfig.defaultIndex >= 9) {
            // Mode 2 turns off the overscroll effect, applied only when AppConfig.defaultIndex is
            // at least 9.
            recyclerView.setOverScrollMode(2);
        }
    }
    WeatherIconMapper weatherProvider;
	int tempUnit;
    public final View getView() {
		return recyclerView;
    }
    public final void setHours(ArrayList<HourWeatherBean> hours) {
		// The first call attaches the adapter only after its list is set, because getItemCount
		// reads the list; later calls swap the list and redraw.
		if (adapter == null) {
			adapter = new HourlyAdapter(this,context);
			adapter.setHours(hours);
			recyclerView.setAdapter(adapter);
		} else {
			adapter.setHours(hours);
			adapter.notifyDataSetChanged();
		}
    }
}
