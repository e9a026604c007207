package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.ViewGroup;

final class ParamsWidthUpdateListener implements com.b.a.au {

    final SelectLocalContactActivity activity;
    final ViewGroup.LayoutParams layoutParams;
    final View view;

    ParamsWidthUpdateListener(SelectLocalContactActivity selectlocalcontactactivity, ViewGroup.LayoutParams layoutparams, View view1) {
        activity = selectlocalcontactactivity;
        layoutParams = layoutparams;
        view = view1;
    }

    @Override
    public void a(com.b.a.an an1) {
        // h() must yield an Integer here. setLayoutParams is needed because changing the width
        // field alone does not trigger a new layout.
        layoutParams.width = ((Integer) an1.h()).intValue();
        view.setLayoutParams(layoutParams);
    }
}
