/*
 * Callback that receives one adapter position and the item stored there.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

public interface ItemBinder<T> {
    void bind(int position, T item);
}
