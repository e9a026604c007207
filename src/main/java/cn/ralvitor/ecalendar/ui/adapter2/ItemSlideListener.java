/*
 * Reports only the closing of a swiped row, as the "weekView" / "itemSlide" stats event. Opening
 * and the start of a swipe do nothing, and the stored holder is not read here.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import cn.ralvitor.ecalendar.manager.EventStats;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeLayout;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeStateListener;

final class ItemSlideListener implements SwipeStateListener {

    final SwipeEventHolder holder;

    ItemSlideListener(SwipeEventHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
        EventStats.logEvent("weekView", "itemSlide");
    }

    @Override
    public void onStart() {
    }
}
