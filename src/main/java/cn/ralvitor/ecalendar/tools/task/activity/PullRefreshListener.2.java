package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.ContactsStats;

final class PullRefreshListener implements android.support.v4.widget.aw {

    final SelectLocalContactActivity activity;

    PullRefreshListener(SelectLocalContactActivity selectlocalcontactactivity) {
        activity = selectlocalcontactactivity;
    }

    @Override
    public void a() {
        (new ContactLoadTask(activity)).execute();
        ContactsStats.logEvent("contacts", "pullRefresh");
    }
}
