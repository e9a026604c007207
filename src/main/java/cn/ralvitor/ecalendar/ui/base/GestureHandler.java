/*
 * A Handler that reacts to one message only, what 100 with arg1 1, by calling onAction on the
 * gesture view's listener when set. Other messages are ignored. The no-argument constructor binds
 * it to the creating thread's Looper.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.os.Handler;
import android.os.Message;

final class GestureHandler extends Handler {

    final MyGestureView gestureView;

    GestureHandler(final MyGestureView gestureView) {
        super();
        this.gestureView = gestureView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                switch (msg.arg1) {
                    case 1:
                        if (gestureView.gestureListener != null) {
                            gestureView.gestureListener.onAction();
                        }
                        break;
                }
                break;
        }
    }
}
