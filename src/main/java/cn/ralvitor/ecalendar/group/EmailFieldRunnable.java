package cn.ralvitor.ecalendar.group;

/**
 * Registers the account input as its own text change listener.
 */
final class EmailFieldRunnable implements Runnable {
    final ThirdCalendarAccountActivity activity;

    EmailFieldRunnable(ThirdCalendarAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // accountInput is both the view and the listener it registers with itself.
        activity.accountInput.addTextChangedListener(activity.accountInput);
    }
}
