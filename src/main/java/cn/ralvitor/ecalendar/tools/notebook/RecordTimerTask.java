/*
 * Timer task, run every second while recording, that advances the fragment's counters and posts
 * minutes and seconds to uiHandler as what 1.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Message;

import java.util.TimerTask;

final class RecordTimerTask
extends TimerTask {
    final RecordFragment owner;

    RecordTimerTask(RecordFragment recordFragment) {
        this.owner = recordFragment;
    }

    @Override
    public final void run() {
        ++this.owner.seconds;
        // Example: seconds goes from 59 to 60, which resets it to 0 and moves minutes from 2 to 3.
        if (this.owner.seconds >= 60) {
            this.owner.seconds = 0;
            ++this.owner.minutes;
        }
        Message message = new Message();
        message.what = 1;
        message.arg1 = this.owner.minutes;
        message.arg2 = this.owner.seconds;
        this.owner.uiHandler.sendMessage(message);
    }
}
