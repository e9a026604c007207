package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.LinearLayout;

/**
 * Each update scales the layout's height by the animated float. For example, height 200 at 0.5
 * gives 100, and the cast truncates.
 */
final class HeightAnimUpdateListener implements com.b.a.au {
    final MembersActivity activity;
    final LinearLayout.LayoutParams params;
    final int height;
    final LinearLayout layout;

    HeightAnimUpdateListener(MembersActivity membersActivity, LinearLayout.LayoutParams layoutParams, int i, LinearLayout linearLayout) {
        this.activity = membersActivity;
        this.params = layoutParams;
        this.height = i;
        this.layout = linearLayout;
    }

    @Override
    public final void a(com.b.a.an animation) {
        this.params.height = (int) (((float) this.height) * ((Float) animation.h()).floatValue());
        this.layout.setLayoutParams(this.params);
        // Also passes the same animated value to com.b.c.a_2.a.
        com.b.c.a_2.a(this.layout, ((Float) animation.h()).floatValue());
    }
}
