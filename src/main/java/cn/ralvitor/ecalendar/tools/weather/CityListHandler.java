/*
 * Main-thread handler of AddCityActivity. On message 0 it recomputes whether another city may be
 * added, then creates or refreshes the list adapter.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.os.Handler;
import android.os.Message;

final class CityListHandler extends Handler {
    final AddCityActivity activity;

    CityListHandler(AddCityActivity activity){
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 更新列表
                if(activity.cityList.size()>=9){
                    activity.canAddCity = false;
                }else{
                    activity.canAddCity = true;
                }
                // The adapter is created lazily on the first update, so cityListView has no
                // adapter until this message runs.
                if (activity.adapter == null) {
                    activity.adapter = new CityListAdapter(activity);
                    activity.cityListView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
