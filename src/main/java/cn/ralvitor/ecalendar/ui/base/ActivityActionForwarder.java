/*
 * Adapts an action callback to the activity: each onAction call goes straight to
 * finishWithCallback on the held EFragmentActivity.
 */
package cn.ralvitor.ecalendar.ui.base;

final class ActivityActionForwarder implements ActionListener {
    final EFragmentActivity activity;

    ActivityActionForwarder(final EFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.finishWithCallback();
    }
}
