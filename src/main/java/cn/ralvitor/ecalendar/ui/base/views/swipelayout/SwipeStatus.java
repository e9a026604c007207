package cn.ralvitor.ecalendar.ui.base.views.swipelayout;

/**
 * Where a SwipeLayout's surface stands: fully open, in between, or closed.
 */
public enum SwipeStatus {
    MIDDLE,
    OPEN,
    CLOSE
}
