/*
 * Handles a tap in the city list. During a weather refresh it only shows a toast; otherwise it
 * selects the tapped city, returns its name and key to the caller as "cityname" and "citykey" with
 * RESULT_OK, and finishes the activity.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
    final AddCityActivity activity;

    CityItemClickListener(AddCityActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (activity.refreshing) {
            CalendarUtils.showToast(activity.getApplicationContext(), R.string.getweathering);
        } else if (position < activity.cityList.size()) {
            activity.cityDataManager.selectCity(position);
            Intent i = new Intent();
            i.putExtra("cityname", activity.cityList.get(position).city);
            i.putExtra("citykey", activity.cityList.get(position).tag);
            activity.setResult(AddCityActivity.RESULT_OK, i);
            activity.finish();
        }
    }
}
