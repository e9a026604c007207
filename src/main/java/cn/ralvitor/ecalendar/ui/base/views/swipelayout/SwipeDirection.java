/*
 * Four edge values, Left, Top, Right and Bottom, naming swipe directions.
 */
package cn.ralvitor.ecalendar.ui.base.views.swipelayout;

public enum SwipeDirection {
    Left,
	Top,
    Right,
    Bottom
}
