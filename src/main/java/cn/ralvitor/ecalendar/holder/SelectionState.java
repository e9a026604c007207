/*
 * Pairs a list position with a mutable selected flag, both set at construction.
 */
package cn.ralvitor.ecalendar.holder;

public final class SelectionState {
    public int position;
    public boolean selected;

    public SelectionState(int pos, boolean isSelected) {
        position = pos;
        selected = isSelected;
    }
}
