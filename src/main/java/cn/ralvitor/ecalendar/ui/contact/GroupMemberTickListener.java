/*
 * Toggles a group member's tick when its row is tapped, keeps the activity's selectedCount in
 * step, refreshes the done text and redraws only that row.
 */
package cn.ralvitor.ecalendar.ui.contact;

final class GroupMemberTickListener implements ContactItemClickListener {
    final GroupMemberListActivity activity;

    GroupMemberTickListener(GroupMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        // 1 - status swaps 0 and 1: a 0 becomes 1 and the count goes up, and a 1 becomes 0 and the
        // count goes down.
        activity.members.get(position).status = 1 - activity.members.get(position).status;
        if (activity.members.get(position).status == 1) {
            activity.selectedCount++;
        } else if (activity.members.get(position).status == 0) {
            activity.selectedCount--;
        }
        activity.updateDoneText();
        activity.recyclerView.getAdapter().notifyItemChanged(position);
    }
}
