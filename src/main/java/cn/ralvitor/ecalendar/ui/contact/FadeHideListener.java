package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

final class FadeHideListener implements com.b.a.b_2 {
    final ContactFragment fragment;

    FadeHideListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.b.a.a_2 animation) {
    }

    @Override
    public void b(com.b.a.a_2 animation) {
        // Hidden only after the fade ends, so it stays visible while fading.
        fragment.fadeView.setVisibility(View.GONE);
    }

    @Override
    public void a() {
    }
}
