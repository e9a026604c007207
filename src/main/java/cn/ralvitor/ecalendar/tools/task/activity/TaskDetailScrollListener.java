/*
 * Loads more remarks when the task detail screen's bottom list comes to rest with its last row
 * visible. Only SCROLL_STATE_IDLE is handled, and onScroll does nothing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.AbsListView;

final class TaskDetailScrollListener implements AbsListView.OnScrollListener {
        final TaskDetailNewVisionActivity activity;

        TaskDetailScrollListener(TaskDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // This needs a non-empty remark list and the last row visible. With 20 rows,
                    // the last visible position must be 19.
                    if (activity.remarkList.data.list.size() > 0 && activity.bottomListView.getLastVisiblePosition() == (activity.bottomListView.getCount() - 1)) {
                        // A cached list reloads from timestamp 0 with the true flag. A fresh list
                        // pages from data.timestamp only while data.next is 1, so any other value
                        // stops paging.
                        if (activity.remarkList.isCache) {
                            activity.remarkListLoader.loadRemarks(activity.taskBean.serverId, activity.taskBean.getCreatorUidOrDefault(activity.mContext), 0, true);
                        } else {
                            if (activity.remarkList.data.next == 1) {
                                activity.remarkListLoader.loadRemarks(activity.taskBean.serverId, activity.taskBean.getCreatorUidOrDefault(activity.mContext), activity.remarkList.data.timestamp, false);
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }

    }
