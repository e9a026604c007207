/*
 * Relays each visibility change to the activity's callback through onToggle, and does nothing
 * while that callback is null.
 */
package cn.ralvitor.ecalendar.ui.base;

final class VisibilityForwarder implements VisibilityListener {
    final EFragmentActivity activity;
    VisibilityForwarder(final EFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChanged(final boolean visible) {
        if (activity.callback != null) {
            activity.callback.onToggle(visible);
        }

    }
}
