/*
 * Callback handed to ContactGroupManager.fetchGroups after a sync. All four callbacks are empty,
 * so the fetch outcome causes no action here.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.social.ActionListener;

final class SyncCallbackAdapter implements ActionListener {
    final SyncMessageHandler parent;

    SyncCallbackAdapter(SyncMessageHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onFinish() {

    }

    @Override
    public final void onSuccess(Object param) {
    }

    @Override
    public final void onFailure() {
    }
}
