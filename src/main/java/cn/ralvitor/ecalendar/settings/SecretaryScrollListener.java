package cn.ralvitor.ecalendar.settings;

import android.support.v7.widget.RecyclerView;

final class SecretaryScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener {
    final MySecretaryActivity activity;

    SecretaryScrollListener(MySecretaryActivity mySecretaryActivity) {
        this.activity = mySecretaryActivity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Loads only when scrolling is idle (state 0), layoutManager.findFirstVisibleItemPosition() is 0, and page, which
        // holds the last hasNext, is 1.
        if (newState == 0 && this.activity.layoutManager.findFirstVisibleItemPosition() == 0 && this.activity.page == 1) {
            MySecretaryActivity.loadMoreSecretaries(this.activity);
        }
    }
}
