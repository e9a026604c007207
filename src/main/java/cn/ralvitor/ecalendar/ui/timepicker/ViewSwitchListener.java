package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.View;

final class ViewSwitchListener implements com.b.a.b_2 {
    final TimePickerDialog owner;

    ViewSwitchListener(TimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void a(com.b.a.a_2 animator) {
        // The bottom bar is disabled during the slide so the mode cannot be toggled mid-animation.
        owner.pendingView.setVisibility(View.VISIBLE);
        owner.bottomBar.setEnabled(false);
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b(com.b.a.a_2 animator) {
        if (owner.currentView != null) {
            owner.currentView.setVisibility(View.INVISIBLE);
        }
        owner.currentView = owner.pendingView;
        // Each finished slide flips quick mode.
        owner.isQuickMode = !owner.isQuickMode;
        owner.bottomBar.setEnabled(true);
    }
}
