package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.ViewGroup;

final class ParamsWidthUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {

    final SelectLocalContactActivity activity;
    final ViewGroup.LayoutParams layoutParams;
    final View view;

    ParamsWidthUpdateListener(SelectLocalContactActivity selectlocalcontactactivity, ViewGroup.LayoutParams layoutparams, View view1) {
        activity = selectlocalcontactactivity;
        layoutParams = layoutparams;
        view = view1;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator an1) {
        // h() must yield an Integer here. setLayoutParams is needed because changing the width
        // field alone does not trigger a new layout.
        layoutParams.width = ((Integer) an1.getAnimatedValue()).intValue();
        view.setLayoutParams(layoutParams);
    }
}
