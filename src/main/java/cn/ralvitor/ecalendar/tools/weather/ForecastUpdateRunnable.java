package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.CityInfo;

/**
 * Passes a CityInfo to the task's callback on whichever thread runs this.
 */
final class ForecastUpdateRunnable implements Runnable {
    final RingStateTask ringStateTask;
    final CityInfo cityInfo;

    ForecastUpdateRunnable(RingStateTask ringStateTask, CityInfo cityInfo) {
        super();
        this.ringStateTask = ringStateTask;
        this.cityInfo = cityInfo;
    }

    @Override
    public final void run() {
        ringStateTask.callback.onCityResult(cityInfo);
    }
}
