/*
 * Holds one public, mutable enabled flag that the constructor argument sets.
 */
package cn.ralvitor.ecalendar.holder;

public final class EnabledFlag {
    public boolean enabled=false;
    public EnabledFlag(boolean isEnabled) {
        enabled = isEnabled;
    }
}
