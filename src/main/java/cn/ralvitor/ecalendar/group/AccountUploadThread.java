/*
 * Runs one account upload off the UI thread and reports it through the activity's handler: 1000
 * first, then exactly one of 1001 when the response status is 1000, 1002 with any other status, or
 * 1003 when the response is empty, is not valid JSON or lacks a status. Every step posts to
 * activity.handler, so that handler must exist before the thread starts.
 */
package cn.ralvitor.ecalendar.group;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a third party calendar account and reports the result to the
 * activity's handler.
 */
final class AccountUploadThread extends Thread {
    final ThirdCalendarAccountActivity activity;
    final String service, userName, password, serviceHost;

    AccountUploadThread(ThirdCalendarAccountActivity activity,
            final String service, final String userName, final String password,
            final String serviceHost) {
        this.activity = activity;
        this.service = service;
        this.userName = userName;
        this.password = password;
        this.serviceHost = serviceHost;
    }

    @Override
    public final void run() {
        super.run();
        // Sent before the blocking call so that the loading view is visible while the request is
        // in flight.
        activity.handler.sendEmptyMessage(1000);
        ThirdCalendarApi.getInstance();
        String result = ThirdCalendarApi.addThirdCalendarAccount(
                activity.activity, service, userName, password,
                serviceHost);
        // An empty or null response gets the same 1003 message as unparseable JSON.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                if (jsonObj.has("status")) {
                    int status = jsonObj.getInt("status");
                    if (status == 1000) {
                        activity.handler.sendEmptyMessage(1001);
                    } else {
                        // obtainMessage boxes the int status into obj, and AccountHandler casts it
                        // back to Integer for the toast.
                        activity.handler.obtainMessage(1002, status)
                                .sendToTarget();
                    }
                } else {
                    activity.handler.sendEmptyMessage(1003);
                }
            } catch (JSONException e) {
                activity.handler.sendEmptyMessage(1003);
                e.printStackTrace();
            }
        } else {
            activity.handler.sendEmptyMessage(1003);
        }
    }
}
