/*
 * Holds enabled and visible flags, both false until callers assign them.
 */
package cn.ralvitor.ecalendar.holder;

public final class ToggleState {
    public boolean enabled;
    public boolean visible;
}
