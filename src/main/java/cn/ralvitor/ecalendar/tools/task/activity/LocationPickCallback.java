/*
 * Writes a place picked in the location dialog into the detail screen's eventData and shows its
 * address. A pick stores the address and coordinates, using a fixed pair when none came. Clearing
 * empties the address and sets both coordinates to 0. Both paths mark the screen changed.
 */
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
            activity.eventData.address = address;
            // A latitude at or below -1000 means no coordinates were picked
            if (latitude > -1000) {
                activity.eventData.mapX = latitude;
                activity.eventData.mapY = longitude;
            } else {
                // -2.147483648E9 equals Integer.MIN_VALUE as a double, which is distinct from the
                // 0 that onCleared stores.
                activity.eventData.mapX = -2.147483648E9;
                activity.eventData.mapY = -2.147483648E9;
            }
            activity.addressText.setText(activity.eventData.address);
        }

        @Override
        public void onCleared() {
            activity.dataChanged = true;
            activity.eventData.address = "";
            activity.eventData.mapX = 0;
            activity.eventData.mapY = 0;
            activity.addressText.setText(activity.eventData.address);
        }
    }
