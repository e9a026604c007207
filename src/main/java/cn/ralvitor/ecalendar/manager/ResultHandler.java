/*
 * A Handler that forwards a message's string payload, the saved file path, to a PathCallback on
 * the thread whose Looper it was created on.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {

    final PathCallback mCallback;
    final String mUrl;

    ResultHandler(PathCallback callback, String url) {
        mCallback = callback;
        mUrl = url;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (mCallback != null) {
            mCallback.onResult((String) msg.obj);
        }
    }

}
