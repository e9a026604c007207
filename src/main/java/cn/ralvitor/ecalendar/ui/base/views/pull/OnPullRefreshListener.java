/*
 * PullToRefreshRelativeLayout calls onRefresh when a refresh-triggering pull animation finishes.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

public abstract interface OnPullRefreshListener {
    public abstract void onRefresh();//下拉后放手刷新
}
