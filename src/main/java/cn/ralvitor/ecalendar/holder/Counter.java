/*
 * Wraps one public, mutable int that holds 1 right after construction.
 */
package cn.ralvitor.ecalendar.holder;

public final class Counter {
    public int value = 0;

    public Counter() {
        value = 1;
    }
}
