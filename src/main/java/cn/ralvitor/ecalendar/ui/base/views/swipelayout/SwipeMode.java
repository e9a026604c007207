/*
 * Holds the int swipe-mode constants SINGLE (1) and DOUBLE (2).
 */
package cn.ralvitor.ecalendar.ui.base.views.swipelayout;

public final class SwipeMode {
    public static final int SINGLE = 1;
    public static final int DOUBLE = 2;

    protected SwipeMode() {
    }

}
