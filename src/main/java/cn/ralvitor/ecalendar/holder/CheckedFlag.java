/*
 * Holds one public, mutable boolean flag that the constructor argument sets.
 */
package cn.ralvitor.ecalendar.holder;

/**
 * 单条信息是否被选中
 */
public final class CheckedFlag {

    public boolean checked=false;

    public CheckedFlag(boolean isChecked) {
        checked = isChecked;
    }

}
