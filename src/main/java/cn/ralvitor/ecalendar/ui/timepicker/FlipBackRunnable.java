/*
 * Returns the dialog's flipper to the previous page at once, with its animations cleared; the
 * dialog posts it 400 ms after dismissing.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

final class FlipBackRunnable implements Runnable {
    final CycleChooseDialog owner;

    FlipBackRunnable(CycleChooseDialog d) {
        owner = d;
    }

    @Override
    public final void run() {
        owner.flipper.setFlipInterval(0);
        owner.flipper.setInAnimation(null);
        owner.flipper.setOutAnimation(null);
        owner.flipper.showPrevious();
    }
}
