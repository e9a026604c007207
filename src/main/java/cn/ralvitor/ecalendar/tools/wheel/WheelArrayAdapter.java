/*
 * Serves wheel rows directly from the array it was given; indexes outside the array return null
 * instead of throwing.
 */
package cn.ralvitor.ecalendar.tools.wheel;

/**
 * Wheel rows from an array of texts; maxLength is the width hint in characters.
 */
public final class WheelArrayAdapter implements WheelAdapter {
    private final String[] items;
    private final int maxLength;

    public WheelArrayAdapter(String[] items) {
        this(items, -1);
    }

    public WheelArrayAdapter(String[] items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaxTextLength() {
        // A positive maxLength wins; the -1 from the one-argument constructor, or zero, falls back
        // to the longest item, with null items counting as 0, e.g. {"1", "12"} gives 2.
        if (maxLength > 0) {
            return maxLength;
        }
        int max = 0;
        for (String item : items) {
            max = Math.max(max, item == null ? 0 : item.length());
        }
        return max;
    }
}
