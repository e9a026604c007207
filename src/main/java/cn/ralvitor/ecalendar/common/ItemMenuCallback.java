package cn.ralvitor.ecalendar.common;

/**
 * Told which item's delete entry was tapped in a DeletePopupMenu.
 */
public interface ItemMenuCallback {
    void onDelete(int position);
}
