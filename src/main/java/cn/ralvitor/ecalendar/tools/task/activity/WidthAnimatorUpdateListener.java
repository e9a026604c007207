package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.animation.core.AnimatorUpdateCallback;
import com.animation.core.ValueAnimation;

final class WidthAnimatorUpdateListener implements AnimatorUpdateCallback {
    final InviteMembersActivity activity;
    final android.view.ViewGroup.LayoutParams params;
    final View view;

    WidthAnimatorUpdateListener(InviteMembersActivity activity, android.view.ViewGroup.LayoutParams layoutParams, View view) {
        this.activity = activity;
        this.params = layoutParams;
        this.view = view;
    }

    @Override
    public final void onValueUpdate(ValueAnimation valueAnimator) {
        // The animated value must be an Integer pixel width. The params are set again on every
        // frame so the new width takes effect.
        this.params.width = ((Integer) valueAnimator.getCurrentValue()).intValue();
        this.view.setLayoutParams(this.params);
    }
}
