package cn.ralvitor.ecalendar.common.libs;

import android.content.DialogInterface;

/**
 * Cancelling the DES$1 dialog ends the looper of the thread that showed it, when that is not the
 * main thread.
 */
final class DES$1$2 implements DialogInterface.OnCancelListener {
    final DES$1 owner;

    DES$1$2(DES$1 owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (!owner.isMainLoop && owner.handler != null) {
            owner.handler.getLooper().quit();
        }
    }
}
