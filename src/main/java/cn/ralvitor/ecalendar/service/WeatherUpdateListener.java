/*
 * Handles a city lookup result by appending a timestamped line to zbl_Log.txt under the app root.
 * When the result names a different, non-empty city id, it switches the stored region to that
 * city. The old region's weather cache is deleted, the new city is stored with an empty cache
 * entry, and a CityUpdateThread fetches its weather.
 */
package cn.ralvitor.ecalendar.service;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.CityInfo;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.weather.CityResultCallback;

import java.io.FileWriter;
import java.util.Date;

final class WeatherUpdateListener implements CityResultCallback {
    final MyService service;

    WeatherUpdateListener(MyService myService) {
        this.service = myService;
    }

    @Override
    public final void onCityResult(CityInfo cityInfo) {
        String regionCode = this.service.locator.getRegionCode();
        FileWriter fileWriter = null;
        try {
            // The true argument appends, so each result adds a line instead of replacing the file;
            // any write error is printed and the city check still runs.
            fileWriter = new FileWriter(AppConfig.appRootDir + "zbl_Log.txt", true);
            fileWriter.write(new Date().toString() + "  city:" + cityInfo.name + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(cityInfo.cityId) && !cityInfo.cityId.equals(regionCode)) {
            CalendarDatabase.getInstance(this.service);
            CalendarDatabase.deleteWeatherCache(this.service.locator.getRegionCode());
            this.service.locator.setRegion(cityInfo.name, cityInfo.cityId);
            CalendarDatabase.saveWeatherCache(cityInfo.cityId, cityInfo.name, "", 0L);
            new CityUpdateThread(this, cityInfo.name, cityInfo.cityId).start();
        }
    }
}
