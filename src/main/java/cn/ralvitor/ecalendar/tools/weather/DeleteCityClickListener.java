/*
 * Deletes a saved city when its row's delete button is tapped. The row position comes from the
 * button's Integer tag. The last remaining city cannot be deleted, and a city that is still
 * loading is left alone. After a removal it recomputes canAddCity with the same cap of 9 used by
 * CityListHandler and refreshes the adapter.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.CityItem;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class DeleteCityClickListener implements View.OnClickListener {

	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The tag holds the position that CityListAdapter.getView sets on every bind.
		int idx = (Integer) v.getTag();
		if (adapter.activity.cityList.size() == 1) {
			Toast toast = Toast.makeText(adapter.activity.getApplicationContext(),
					adapter.activity.getString(R.string.oneCityCantBeDel),
                    Toast.LENGTH_SHORT);
			VdsAgent.showToast(toast);

		} else {
            CityItem cur = adapter.activity.cityList.get(idx);
			if (!cur.loading) {
				adapter.activity.cityDb = CalendarDatabase.getInstance(adapter.activity.getApplicationContext());
				// The weather cache keyed by the city's tag is dropped before the city is removed
				// from the list.
				CalendarDatabase.deleteWeatherCache(cur.tag);
				adapter.activity.cityDataManager.removeAt(idx);
                if(adapter.activity.cityList.size()>=9){
					adapter.activity.canAddCity = false;
				}else{
					adapter.activity.canAddCity = true;
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	final CityListAdapter adapter;

	DeleteCityClickListener(CityListAdapter adapter){
		this.adapter = adapter;
	}
}
