package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.LinearLayout;

final class WidthFadeUpdateListener implements com.b.a.au {
    final SelectLocalContactActivity activity;
    final LinearLayout.LayoutParams layoutParams;
    final int targetWidth;
    final View view;

    WidthFadeUpdateListener(SelectLocalContactActivity selectlocalcontactactivity, LinearLayout.LayoutParams layoutparams, int i, View view1) {
        activity = selectlocalcontactactivity;
        layoutParams = layoutparams;
        targetWidth = i;
        view = view1;
    }

    @Override
    public void a(com.b.a.an an) {
        // h() must yield a Float, and the width scales with it: 0.25 with targetWidth 200 gives
        // 50, truncated toward zero.
        float f = ((Float) an.h()).floatValue();
        layoutParams.width = (int) (f * (float) targetWidth);
        // stay transparent for the first half, then fade in
        if (f < 0.5F)
            com.b.c.a_2.a(view, 0.0F);
        else
            com.b.c.a_2.a(view, 2.0F * f);
        view.setLayoutParams(layoutParams);
    }
}
