package cn.ralvitor.ecalendar.tools.task.verticalpager;

/**
 * Mirrors the animator into the view's animating flag: b sets it, a(a_2) clears it, and the
 * no-argument a does nothing.
 */
final class PullRefreshAnimatorListener implements com.b.a.b_2 {
    PullRefreshAnimatorListener(InnerTopPull2RefreshScrollView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(com.b.a.a_2 animator) {
        view.animating = false;
    }

    @Override
    public final void b(com.b.a.a_2 animator) {
        view.animating = true;
    }

    final InnerTopPull2RefreshScrollView view;
    final int index;
}
