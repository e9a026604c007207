/*
 * On pull-to-refresh, rebuilds initialContacts from the current selectedKeys plus the fixed
 * selections, then starts a sync down of contacts and logs a pullRefresh stats event.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.ContactsStats;

final class PullRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final InviteMembersActivity activity;

    PullRefreshListener(InviteMembersActivity inviteMembersActivity) {
        this.activity = inviteMembersActivity;
    }

    @Override
    public final void onRefresh() {
        this.activity.initialContacts.clear();
        for (String key : this.activity.selectedKeys) {
            this.activity.initialContacts.put(key, this.activity.allContacts.get(key));
        }
        // Fixed selections are put last, so they overwrite any entry with the same key taken from
        // allContacts.
        this.activity.initialContacts.putAll(this.activity.fixedSelectedContacts);
        this.activity.contactDataManager.syncDown(this.activity.appContext);
        ContactsStats.logEvent("contacts", "pullRefresh");
    }
}
