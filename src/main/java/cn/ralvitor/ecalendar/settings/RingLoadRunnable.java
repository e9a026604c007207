/*
 * Runs the ring scan in order: message 0 shows loading, internal and then external music are
 * loaded, and message 1 lets ChooseRingHandler build the adapter.
 */
package cn.ralvitor.ecalendar.settings;

final class RingLoadRunnable implements Runnable {
    final NewChooseRingActivity activity;

    RingLoadRunnable(NewChooseRingActivity newChooseRingActivity) {
        this.activity = newChooseRingActivity;
    }

    @Override
    public final void run() {
        this.activity.handler.sendEmptyMessage(0);
        this.activity.loadInternalMusic();
        this.activity.loadExternalMusic();
        this.activity.handler.sendEmptyMessage(1);
    }
}
