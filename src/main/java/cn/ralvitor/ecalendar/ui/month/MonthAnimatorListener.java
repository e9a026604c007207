package cn.ralvitor.ecalendar.ui.month;

import android.view.View;

/**
 * Animation listener for back-to-today button transition.
 */
final class MonthAnimatorListener implements com.b.a.b_2 {

    final MonthFragment fragment;

    MonthAnimatorListener(MonthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(com.b.a.a_2 animation) {
        // flag stays true until b(). Meanwhile it keeps onDateSelected from hiding the
        // back-to-today button.
        fragment.flag = true;
    }

    @Override
    public final void b(com.b.a.a_2 animation) {
        fragment.flag = false;
        fragment.backToTodayButton.setVisibility(View.GONE);
        // Alpha is reset to 1 so a later show is fully opaque.
        fragment.backToTodayButton.setAlpha(1.0f);
    }

    @Override
    public final void a() {
    }
}
