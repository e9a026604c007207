/*
 * A pull gesture starts a server download through the fragment's sync manager, whose
 * ContactSyncCallback later stops the spinner, and logs a pullRefresh event.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.manager.ContactsStats;

final class PullRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final ContactFragment fragment;

    PullRefreshListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.syncHelper.syncDown(fragment.context);
        ContactsStats.logEvent("contacts", "pullRefresh");
    }
}
