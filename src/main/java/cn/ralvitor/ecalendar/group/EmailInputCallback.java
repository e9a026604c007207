package cn.ralvitor.ecalendar.group;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.ui.base.views.TextChangeListener;

/**
 * Shows or hides the clear button of the account input as its text changes.
 */
final class EmailInputCallback implements TextChangeListener {
    final ThirdCalendarAccountActivity activity;

    EmailInputCallback(ThirdCalendarAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(String text) {
        // This posts to the handler instead of touching views: 6 shows the clear button, and 7
        // hides it and refocuses the input.
        if (!TextUtils.isEmpty(text)) {
            activity.handler.sendEmptyMessage(6);
        } else {
            activity.handler.sendEmptyMessage(7);
        }
    }
}
