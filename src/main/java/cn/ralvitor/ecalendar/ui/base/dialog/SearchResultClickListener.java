/*
 * Reports the tapped POI result of a LocationSearchDialog to its listener, with the result's
 * address and coordinates. It then logs the choice, hides the keyboard and closes the dialog.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.PoiBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.LocationStats;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final LocationSearchDialog dialog;

    SearchResultClickListener(LocationSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        VdsAgent.onItemClick(this, adapterView, view, position, id);
        // position comes from the list, so it indexes the adapter's current poiResults.
        PoiBean item = (PoiBean)dialog.resultAdapter.getItem(position);
        // With no listener set, the tap only closes the dialog and nothing is logged.
        if (dialog.listener != null) {
            dialog.listener.onSelected(item.address, item.latitude, item.longitude);
            LocationStats.logEvent("location", "searchResultSelected");
        }
        CalendarUtils.hideKeyboard(dialog.searchEdit);
        dialog.dismiss();
    }
}
