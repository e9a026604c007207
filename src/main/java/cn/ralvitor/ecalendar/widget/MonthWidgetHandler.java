/*
 * Handler bound to a MonthWidget4x4 that reads each incoming message's what code and acts on none
 * of them, leaving the widget unchanged.
 */
package cn.ralvitor.ecalendar.widget;

import android.os.Handler;
import android.os.Message;

final class MonthWidgetHandler extends Handler {
    final MonthWidget4x4 widget;

    MonthWidgetHandler(MonthWidget4x4 widget) {
        super();
        this.widget = widget;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages are received but not handled.
        int what = msg.what;
    }
}
