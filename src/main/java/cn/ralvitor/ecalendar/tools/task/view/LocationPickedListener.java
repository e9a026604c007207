package cn.ralvitor.ecalendar.tools.task.view;

import cn.ralvitor.ecalendar.ui.base.dialog.LocationSelectListener;

/**
 * A place picked in the location search becomes the task's address; its coordinates, when the
 * search has them, show it on the map.
 */
final class LocationPickedListener implements LocationSelectListener {
    final TaskDetailHeader header;

    LocationPickedListener(TaskDetailHeader header) {
        this.header = header;
    }

    @Override
    public final void onSelected(String address, double latitude, double longitude) {
        header.updatePlace(address);
        // A latitude at or below -1000 means the search gave no coordinates.
        if (latitude > -1000) {
            header.task.mapY = latitude;
            header.task.mapX = longitude;
            header.updateLocation();
        }
    }

    @Override
    public final void onCleared() {
        header.updatePlace("");
    }
}
