package cn.ralvitor.ecalendar.ui.contact;

import android.widget.RelativeLayout;

//搜索框动画
final class SearchWidthUpdater implements com.b.a.au {
    final ContactFragment fragment;

    SearchWidthUpdater(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.b.a.an animator) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.cancelButton.getLayoutParams();
        // Width tracks the animated int in pixels, between 0 and searchCancelWidth.
        layoutParams.width = (int) animator.h();
        fragment.cancelButton.setLayoutParams(layoutParams);
    }
}
