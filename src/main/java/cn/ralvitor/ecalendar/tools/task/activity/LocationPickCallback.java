package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.ui.base.dialog.LocationSelectListener;

final class LocationPickCallback implements LocationSelectListener {
        final SystemDetailNewVisionActivity activity;

        LocationPickCallback(SystemDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(String address, double latitude, double longitude) {
            activity.dataChanged = true;
            activity.eventData.locationName = address;
            // A latitude at or below -1000 means no coordinates were picked
            if (latitude > -1000) {
                activity.eventData.latitude = latitude;
                activity.eventData.longitude = longitude;
            } else {
                // Without coordinates, both are set to -2147483648.0, the same value as
                // Integer.MIN_VALUE.
                activity.eventData.latitude = -2.147483648E9;
                activity.eventData.longitude = -2.147483648E9;
            }
            activity.addressText.setText(activity.eventData.locationName);
        }

        @Override
        public void onCleared() {
            // Clearing sets the coordinates to 0, not to the MIN_VALUE marker used when a pick has
            // no coordinates.
            activity.dataChanged = true;
            activity.eventData.locationName = "";
            activity.eventData.latitude = 0;
            activity.eventData.longitude = 0;
            activity.addressText.setText(activity.eventData.locationName);
        }
    }
