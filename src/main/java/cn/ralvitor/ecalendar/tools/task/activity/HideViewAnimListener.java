package cn.ralvitor.ecalendar.tools.task.activity;

/**
 * Sets the member row's action layout to GONE (8) when callback b fires. The other callbacks do
 * nothing.
 */
final class HideViewAnimListener implements com.b.a.b_2 {
    final MembersActivity activity;
    final MemberViewHolder view;

    HideViewAnimListener(MembersActivity membersActivity, MemberViewHolder memberViewHolder) {
        this.activity = membersActivity;
        this.view = memberViewHolder;
    }

    @Override
    public final void a(com.b.a.a_2 animator) {
    }

    @Override
    public final void b(com.b.a.a_2 animator) {
        this.view.actionLayout.setVisibility(8);
    }

    @Override
    public final void a() {
    }
}
