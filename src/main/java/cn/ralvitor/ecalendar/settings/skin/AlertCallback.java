package cn.ralvitor.ecalendar.settings.skin;

import cn.ralvitor.ecalendar.ui.timepicker.AlertSelectListener;

final class AlertCallback implements AlertSelectListener {
    final AddBirthdayActivity activity;

    AlertCallback(AddBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(long id, String text) {
        // An id of -1 means no reminder: isRing 0 and advance 0. Any other id becomes the
        // advance, in seconds before the event time.
        if (id == -1) {
            this.activity.event.isRing = 0;
            this.activity.event.advance = 0;
            // The text goes through handler message 2000, which puts it on noteView.
            this.activity.handler.obtainMessage(2000, text).sendToTarget();
        } else {
            this.activity.event.isRing = 2;
            this.activity.event.advance = id;
            this.activity.handler.obtainMessage(2000, text).sendToTarget();
        }
    }

    @Override
    public final void onSelected(long[] ids, String text) {
    }

}
