/*
 * Applies a location picked for the task in AddTaskActivity. It stores the name and coordinates,
 * updates the location label, shows the contact/address and alert/repeat rows, and hides the
 * cover. Clearing empties the address and sets both coordinates to 0.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.ui.base.dialog.LocationSelectListener;

import im.ecloud.ecalendar.pro.R;

final class LocationPickListener implements LocationSelectListener {
    final AddTaskActivity activity;

    LocationPickListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(String locationName, double latitude, double longitude) {
        // A latitude can't reach -1000, so a value that low means no coordinates, and both fields
        // then hold -2147483648, Integer.MIN_VALUE as a double.
        if (latitude > -1000.0d) {
            this.activity.task.mapX = latitude;
            this.activity.task.mapY = longitude;
        } else {
            this.activity.task.mapX = -2.147483648E9d;
            this.activity.task.mapY = -2.147483648E9d;
        }
        this.activity.task.address = locationName;
        // An empty or null name falls back to the add-location prompt.
        if (TextUtils.isEmpty(this.activity.task.address)) {
            this.activity.locationText.setText(R.string.add_location);
        } else {
            this.activity.locationText.setText(this.activity.task.address);
        }
        this.activity.coverLayout.setVisibility(View.GONE);
        this.activity.contactAddressInfoLayout.setVisibility(View.VISIBLE);
        this.activity.alertRepeatInfoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCleared() {
        this.activity.task.address = "";
        this.activity.task.mapX = 0.0d;
        this.activity.task.mapY = 0.0d;
        this.activity.locationText.setText(R.string.add_location);
    }
}
