/*
 * Each pull-to-refresh starts a new ContactLoadTask for the activity and logs the contacts /
 * pullRefresh stats event.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.ContactsStats;

final class SelectLocalRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

    final SelectLocalContactActivity activity;

    SelectLocalRefreshListener(SelectLocalContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        (new ContactLoadTask(activity)).execute();
        ContactsStats.logEvent("contacts", "pullRefresh");
    }
}
