package cn.ralvitor.ecalendar.group;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * Handler updating ThirdCalendarAccountActivity's views and reporting
 * upload results.
 */
final class AccountHandler extends Handler {
    final ThirdCalendarAccountActivity activity;

    AccountHandler(ThirdCalendarAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 6/7 show or hide the account clear button and 8/9 the password clear button; hiding one
        // also refocuses its input. 1000 to 1003 come from AccountUploadThread.
        switch (msg.what) {
        case 6:
            activity.clearNameButton.setVisibility(View.VISIBLE);
            break;
        case 7:
            activity.clearNameButton.setVisibility(View.GONE);
            activity.accountInput.requestFocus();
            break;
        case 8:
            activity.clearPasswordButton.setVisibility(View.VISIBLE);
            break;
        case 9:
            activity.clearPasswordButton.setVisibility(View.GONE);
            activity.passwordInput.requestFocus();
            break;
        case 1000:
            activity.loadingView.setVisibility(View.VISIBLE);
            break;
        case 1001:
            activity.loadingView.setVisibility(View.GONE);
            CalendarUtils.showToast(activity.activity, "上传成功啦！！");
            // The loading view is hidden before the activity finishes.
            activity.finishWithCallback();
            break;
        case 1002:
            // obj is the boxed status code that AccountUploadThread read from the response.
            Integer status = (Integer) msg.obj;
            activity.loadingView.setVisibility(View.GONE);
            CalendarUtils.showToast(activity.activity, "上传没有成功返回值是："
                    + status);
            break;
        case 1003:
            activity.loadingView.setVisibility(View.GONE);
            CalendarUtils.showToast(activity.activity, "返回的结果不是json或者json中没有status");
            break;
        }
    }
}
