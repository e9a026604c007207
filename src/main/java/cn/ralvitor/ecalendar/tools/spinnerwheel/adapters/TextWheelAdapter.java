/*
 * Builds one single-line, centred TextView per wheel index, taking the text from the subclass's
 * getItemText and the count from getItemsCount. The colour and horizontal padding set through the
 * setters are read each time getItem builds a view, so a change applies only to items built after
 * it.
 */
package cn.ralvitor.ecalendar.tools.spinnerwheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

/**
 * Supplies the wheel's items as centred text views (id tv_cycle_item), one per index.
 */
public abstract class TextWheelAdapter {
    protected final Context context;
    private int textColor = 0xFF585858;
    private int itemPadding = 0;

    protected TextWheelAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** Left and right padding of each item, in pixels. */
    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    /**
     * A fresh view is built on every call. The text size of 16 is in scaled pixels, the TextView
     * default unit.
     */
    public View getItem(int index, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setId(R.id.tv_cycle_item);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(16);
        view.setTextColor(textColor);
        view.setPadding(itemPadding, 0, itemPadding, 0);
        view.setText(getItemText(index));
        return view;
    }
}
