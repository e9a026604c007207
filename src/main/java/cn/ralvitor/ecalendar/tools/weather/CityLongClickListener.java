/*
 * Long-pressing any row in the add-city list toggles edit mode, except while a refresh is running.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.widget.AdapterView;

final class CityLongClickListener implements AdapterView.OnItemLongClickListener {
    final AddCityActivity activity;

	CityLongClickListener(AddCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (!this.activity.refreshing) {
			this.activity.toggleEditMode();
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
