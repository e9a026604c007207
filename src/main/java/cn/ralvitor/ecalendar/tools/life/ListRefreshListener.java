/*
 * Pull-to-refresh handler for the feedback list. It asks threadDataManager for page 1 with first
 * argument 1 and the activity as the callback, whereas ListScrollListener passes 2 when fetching
 * more.
 */
package cn.ralvitor.ecalendar.tools.life;

import cn.ralvitor.ecalendar.ui.base.views.pull.OnPullRefreshListener;

final class ListRefreshListener implements OnPullRefreshListener {
    private final FeedBackListActivity activity;

    ListRefreshListener(FeedBackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.threadDataManager.loadFeedbackList(1, this.activity.context, 1, this.activity);
    }
}
