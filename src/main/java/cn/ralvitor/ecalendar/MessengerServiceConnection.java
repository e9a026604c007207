/*
 * Tracks the binding to a Messenger-based service for TimeMasterActivity. On connect it wraps the
 * binder as serviceMessenger, creates clientMessenger over uiHandler for replies and sets
 * isServiceBound. On disconnect it clears all three.
 */
package cn.ralvitor.ecalendar;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

final class MessengerServiceConnection implements ServiceConnection {
    final TimeMasterActivity activity;

    MessengerServiceConnection(TimeMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.serviceMessenger = new Messenger(service);
        // Replies addressed to clientMessenger are delivered to uiHandler and run on that
        // handler's thread.
        activity.clientMessenger = new Messenger(activity.uiHandler);
        activity.isServiceBound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Cleared on disconnect so onComplete stops sending.
        activity.serviceMessenger = null;
        activity.clientMessenger = null;
        activity.isServiceBound = false;
    }
}
