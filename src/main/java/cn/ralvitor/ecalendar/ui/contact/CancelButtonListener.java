package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

/**
 * The cancel button stays hidden and unclickable while it widens, and becomes visible and tappable
 * when the animation ends.
 */
final class CancelButtonListener implements com.b.a.b_2 {
    final ContactFragment fragment;

    CancelButtonListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.b.a.a_2 animation) {
        fragment.cancelButton.setVisibility(View.GONE);
        fragment.cancelButton.setClickable(false);
    }

    @Override
    public void b(com.b.a.a_2 animation) {
        fragment.cancelButton.setVisibility(View.VISIBLE);
        fragment.cancelButton.setClickable(true);
    }

    @Override
    public void a() {
    }
}
