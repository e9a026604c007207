/*
 * Pairs a public, mutable index that starts at 0 with a count that is set at construction and can
 * only be read.
 */
package cn.ralvitor.ecalendar.holder;

public final class IndexCount {
    public int index=0;
    private int count=0;
    public IndexCount(int count) {
        this.index = 0;
        this.count = count;
    }

    public final int getCount() {
        return count;
    }

}
