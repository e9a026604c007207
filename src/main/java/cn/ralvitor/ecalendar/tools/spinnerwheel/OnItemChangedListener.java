package cn.ralvitor.ecalendar.tools.spinnerwheel;

/**
 * Told when the wheel's current item changes, by scrolling, a tap or setCurrentItem.
 */
public interface OnItemChangedListener {
    void onItemChanged(int oldIndex, int newIndex);
}
