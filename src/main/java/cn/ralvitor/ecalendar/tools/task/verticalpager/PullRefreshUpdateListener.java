package cn.ralvitor.ecalendar.tools.task.verticalpager;

import com.b.a.an;
import com.b.a.au;

final class PullRefreshUpdateListener implements au {

    PullRefreshUpdateListener(InnerTopPull2RefreshScrollView view) {
        this.view = view;
    }

    @Override
    public final void a(an animatio) {
        // The animated value must be an Integer, or the cast throws ClassCastException.
        view.animatedOffset = (Integer) animatio.h();
        view.refreshOffset();
    }

    final InnerTopPull2RefreshScrollView view;
}
