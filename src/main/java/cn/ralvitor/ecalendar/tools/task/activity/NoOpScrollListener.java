/*
 * Scroll listener whose two callbacks are empty; it holds the invite activity but reacts neither
 * to scroll state changes nor to scroll positions.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.AbsListView;

final class NoOpScrollListener implements AbsListView.OnScrollListener {
    final InviteMembersActivity activity;

    NoOpScrollListener(InviteMembersActivity inviteMembersActivity) {
        this.activity = inviteMembersActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
