/*
 * Delivers one CityInfo to the lookup task's callback when run; posting it to a Handler makes the
 * callback run on that handler's thread.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.CityInfo;

final class CityLookupResultPoster implements Runnable {
    final CityLookupTask lookupTask;
    final CityInfo cityInfo;

    CityLookupResultPoster(CityLookupTask lookupTask, CityInfo cityInfo) {
        super();
        this.lookupTask = lookupTask;
        this.cityInfo = cityInfo;
    }

    @Override
    public final void run() {
        lookupTask.callback.onCityResult(cityInfo);
    }
}
