/*
 * Receives the LocationHelper result for a LocationSearchDialog. On success it stores the parsed
 * coordinates and the city on the dialog and switches it to state 2 with the address and region.
 * On failure it shows a long toast and switches the dialog to state 3.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.widget.Toast;

import cn.ralvitor.ecalendar.manager.LocationListener;

import com.growingio.android.sdk.agent.VdsAgent;

import im.ecloud.ecalendar.pro.R;

final class LocationCallback implements LocationListener {
    final LocationSearchDialog dialog;

    LocationCallback(LocationSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLocationSucceeded(String address, String region, String latitude, String longitude, String city) {
        // Double.parseDouble throws on null or non-numeric text, so both coordinates must arrive
        // as decimal strings.
        dialog.latitude = Double.parseDouble(latitude);
        dialog.longitude = Double.parseDouble(longitude);
        dialog.updateState(2, address, region);
        // The city set here is what LocationHandler's city search uses and what onPoiSearched
        // compares against before it retries a search.
        dialog.city = city;
    }

    @Override
    public final void onLocationFailed() {
        Toast toast = Toast.makeText(dialog.context, dialog.resources.getString(R.string.search_fail), Toast.LENGTH_LONG);
        VdsAgent.showToast(toast);
        dialog.updateState(3, "", "");
    }
}
