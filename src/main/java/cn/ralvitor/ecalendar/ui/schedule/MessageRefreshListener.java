/*
 * Pull-to-refresh handler for the message screen. It asks MessageCenter to sync, queues a reload
 * of page 1 and notifies the adapter, then stops the spinner at once; the reload itself is still
 * pending on the executor.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.ralvitor.ecalendar.manager.MessageCenter;

final class MessageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NewMessageActivity activity;

    MessageRefreshListener(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        MessageCenter.getInstance().syncMessages(this.activity.getApplicationContext());
        NewMessageActivity.loadPage(this.activity, 1);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.recyclerView.getAdapter().notifyDataSetChanged();
        this.activity.refreshLayout.setRefreshing(false);
    }
}
