package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.ViewGroup;

final class ParamsWidthUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {

    final SelectLocalContactActivity activity;
    final ViewGroup.LayoutParams layoutParams;
    final View view;

    ParamsWidthUpdateListener(SelectLocalContactActivity activity, ViewGroup.LayoutParams layoutParams, View view) {
        this.activity = activity;
        this.layoutParams = layoutParams;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        // The value must be an Integer here. setLayoutParams is needed because changing the width
        // field alone does not trigger a new layout.
        layoutParams.width = ((Integer) animation.getAnimatedValue()).intValue();
        view.setLayoutParams(layoutParams);
    }
}
