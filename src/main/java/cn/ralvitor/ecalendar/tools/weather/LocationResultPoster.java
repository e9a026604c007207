/*
 * Delivers a resolved city to the lookup task's callback on the Handler's thread; the task posts
 * it only when that callback is non-null.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.CityInfo;

final class LocationResultPoster implements Runnable {

    final LocationLookupTask task;
    final CityInfo city;

    LocationResultPoster(LocationLookupTask task, CityInfo city) {
        this.task = task;
        this.city = city;
    }

    @Override
    public final void run() {
        task.callback.onCityResult(city);
    }
}
