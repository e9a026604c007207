package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

final class ViewRemoveAnimatorListener implements com.b.a.b_2 {

    final SelectLocalContactActivity activity;
    final View view;

    ViewRemoveAnimatorListener(SelectLocalContactActivity selectlocalcontactactivity, View view1) {
        activity = selectlocalcontactactivity;
        view = view1;
    }

    @Override
    public void a(com.b.a.a_2 animator) {
    }

    /**
     * Only this callback acts, removing the view from selectedContainer; the two a callbacks do
     * nothing.
     */
    @Override
    public void b(com.b.a.a_2 animator) {
        activity.selectedContainer.removeView(view);
    }

    @Override
    public void a() {
    }
}
