package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.LinearLayout;

final class ExpandAnimListener implements com.b.a.b_2 {
    final MembersActivity activity;
    final LinearLayout.LayoutParams params;
    final LinearLayout layout;

    ExpandAnimListener(MembersActivity membersActivity, LinearLayout.LayoutParams layoutParams, LinearLayout linearLayout) {
        this.activity = membersActivity;
        this.params = layoutParams;
        this.layout = linearLayout;
    }

    @Override
    public final void a(com.b.a.a_2 animator) {
        // The height is set to 0 before the layout turns visible (0), so the layout appears
        // collapsed and then grows.
        this.params.height = 0;
        this.layout.setLayoutParams(this.params);
        this.layout.setVisibility(0);
    }

    @Override
    public final void b(com.b.a.a_2 animator) {
    }

    @Override
    public final void a() {
    }
}
