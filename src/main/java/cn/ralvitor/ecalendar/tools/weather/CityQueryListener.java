/*
 * Receives the per-city weather request callbacks for AddCityActivity and keeps each CityItem in
 * cityList in step. onStart marks the row loading, onResult copies the forecast for activity.day
 * into the item, onError clears the loading flag, and onComplete ends the refresh. Item changes
 * are shown by sending message 0 to the activity's handler, which refreshes the adapter. After a
 * result or an error it also resets the add state when a city was just added, and cityDataManager
 * broadcasts the change.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.CityItem;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.RequestListener;

import im.ecloud.ecalendar.pro.R;

final class CityQueryListener implements RequestListener {

    final AddCityActivity activity;

    CityQueryListener(AddCityActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onStart(int index) {

        // Indexes outside cityList are ignored, so a callback for a position that no longer exists
        // does nothing.
        if(activity.cityList.size()>0 && index< activity.cityList.size()){
            CityItem item = activity.cityList.get(index);
            item.loading = true;
            activity.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public final void onResult(String cityKey, int index, WeatherBean weather) {
        MLog.d("Ls", "cityKey:" + cityKey + "__cityName:"
                + (weather != null ? weather.city + "__tianqi:" + weather.tianqi : null));

        CityItem item = activity.cityList.get(index);
        // A null weather or a cancelled run leaves the item untouched, including its loading flag.
        if(weather!=null
                && !activity.weatherManager.getCancelled() ){

            // 未找到当天时为列表长度
            int weatherIndex = weather.weathers.size();
            // Example: three forecasts dated yesterday, today and tomorrow, with activity.day as
            // today, give weatherIndex 1, and that day's high and low are used. If none matches,
            // weatherIndex stays 3 and no field is copied.
            for(int j = 0; j< weather.weathers.size(); j++){
                if(CalendarUtils.formatDay(weather.weathers.get(j).date).equals(activity.day)){
                    weatherIndex = j;
                    break;
                }
            }
            if(weatherIndex<weather.weathers.size()) {
                item.tianqi = weather.tianqi;
                item.icon = weather.icon;
                item.high = weather.weathers.get(weatherIndex).high;
                item.low = weather.weathers.get(weatherIndex).low;
                item.updateTime = weather.updateTime;
                item.wendu = weather.wendu;
            }
            // These fallbacks apply even when no forecast day matched, so the row still gets text
            // and icon code "44".
            if (TextUtils.isEmpty(item.tianqi)) {
                item.tianqi = activity.getString(R.string.no_weather_data);
            }

            if (TextUtils.isEmpty(item.icon)) {
                item.icon = "44";
            }
            item.loading = false;
            MLog.d("Ls", "getInfoFinished: " + item.toString());
            activity.handler.sendEmptyMessage(0);
        }

        // A freshly added city is broadcast with index -1 and code 1. A refresh of an existing
        // city is broadcast with its own index and code 2.
        if(activity.cityAdded) {
            AddCityActivity.resetAddState(activity);

            activity.cityDataManager.reloadCity(cityKey);

            activity.cityDataManager.broadcastChange(-1, 1);

        }else{
            activity.cityDataManager.reloadCity(cityKey);
            activity.cityDataManager.broadcastChange(index, 2);
        }

    }

    @Override
    public final void onError(int index) {

        // Refreshing is stopped on this error as well as in onComplete.
        AddCityActivity.stopRefreshing(activity);

        if(activity.cityAdded) {

            AddCityActivity.resetAddState(activity);
            activity.cityDataManager.broadcastChange(-1, 1);

        }
        if(activity.cityList.size()>0 && index< activity.cityList.size()){

            CityItem item = activity.cityList.get(index);
            item.loading = false;

            activity.handler.sendEmptyMessage(0);

        }
    }

    @Override
    public final void onComplete(String day) {

        MLog.d("全部获取了" + day);
        AddCityActivity.stopRefreshing(activity);

        // Resetting cityIndex to -1 and clearing the cancelled flag readies the manager for the
        // next run.
        activity.cityIndex = -1;
        activity.weatherManager.setCancelled(false);
    }

}
