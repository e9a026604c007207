package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.LinearLayout;

final class ViewHeightAnimUpdateListener implements com.b.a.au {
    final MembersActivity activity;
    final LinearLayout.LayoutParams params;
    final int height;
    final MemberViewHolder panel;

    ViewHeightAnimUpdateListener(MembersActivity membersActivity, LinearLayout.LayoutParams layoutParams, int i, MemberViewHolder memberViewHolder) {
        this.activity = membersActivity;
        this.params = layoutParams;
        this.height = i;
        this.panel = memberViewHolder;
    }

    @Override
    public final void a(com.b.a.an animation) {
        // Uses the same scaling on the row's action layout. For example, height 120 at 0.25 gives
        // 30, and the cast truncates toward zero.
        this.params.height = (int) (((float) this.height) * ((Float) animation.h()).floatValue());
        this.panel.actionLayout.setLayoutParams(this.params);
        com.b.c.a_2.a(this.panel.actionLayout, ((Float) animation.h()).floatValue());
    }
}
