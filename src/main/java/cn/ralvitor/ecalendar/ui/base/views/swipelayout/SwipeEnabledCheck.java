package cn.ralvitor.ecalendar.ui.base.views.swipelayout;

/**
 * This is a method rather than a flag, so the answer may differ between calls.
 */
public interface SwipeEnabledCheck {

    /**
     * @return true if the swipe gesture is enabled
     */
    boolean isSwipeEnabled();

}
