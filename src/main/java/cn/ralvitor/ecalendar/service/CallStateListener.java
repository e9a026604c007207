/*
 * Watches the phone's call state and, only when a call starts ringing, broadcasts the app's call
 * widget update action. Idle and off-hook changes are ignored.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
    final MyService service;

    CallStateListener(MyService myService) {
        this.service = myService;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                this.service.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE"));
                return;
            default:
                return;
        }
    }
}
