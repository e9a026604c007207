/*
 * Prepares an action bar for the expand animation in SearchRowToggleListener. At start it
 * collapses the bar to height 0 and then makes it VISIBLE, so growth begins from nothing. End and
 * cancel do nothing, leaving whatever height the last ExpandUpdateListener frame wrote.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;
import android.widget.LinearLayout;

final class SearchExpandAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final ContactSearchAdapter owner;
    final LinearLayout.LayoutParams params;
    final LinearLayout layout;

    SearchExpandAnimListener(ContactSearchAdapter searchAdapter, LinearLayout.LayoutParams layoutParams, LinearLayout linearLayout) {
        this.owner = searchAdapter;
        this.params = layoutParams;
        this.layout = linearLayout;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        // The height is set to 0 before the view becomes VISIBLE. The reverse order would show one
        // frame at the old height.
        this.params.height = 0;
        this.layout.setLayoutParams(this.params);
        this.layout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }
}
