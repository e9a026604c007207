/*
 * Delivers LocationHelper's latest fix on this handler's thread. Message 1 saves the latitude and
 * longitude through SettingsManager, then notifies the callback and the listener, whichever is
 * set, using the helper's fields. Other message codes are ignored.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.common.SettingsManager;

final class LocationHandler extends Handler {
    final LocationHelper helper;
    LocationHandler(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // location obtained successfully
            case 1:
                SettingsManager.getInstance(helper.context).setLocation(helper.latitude, helper.longitude);
                if (helper.callback != null) helper.callback.onLocated(helper.district, helper.latitude, helper.longitude,helper.adCode);
                if (helper.listener != null)
                    helper.listener.onLocationSucceeded(helper.address, helper.cityInfo, helper.latitude, helper.longitude,helper.adCode);
                break;
            default:
                break;
        }
    }
}
