/*
 * Listens for pull-to-refresh on the details screen; each pull reloads the shown topic by passing
 * the activity and its topicId to FeedBackDetailsActivity.requestDetail.
 */
package cn.ralvitor.ecalendar.tools.life;

import cn.ralvitor.ecalendar.ui.base.views.pull.OnPullRefreshListener;

final class DetailsRefreshListener implements OnPullRefreshListener {

	final FeedBackDetailsActivity activity;

	DetailsRefreshListener(FeedBackDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		FeedBackDetailsActivity.requestDetail(activity, activity.topicId);
	}

}
