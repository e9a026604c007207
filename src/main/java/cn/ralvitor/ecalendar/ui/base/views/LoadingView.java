/*
 * Fills this layout with an inflated progress layout whose tip text comes from styled attribute 0
 * when present; otherwise the layout's own text stays. setMessage can replace that text at any
 * time.
 */
package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;
import im.ecloud.ecalendar.pro.StyleableIds;

public class LoadingView extends LinearLayout {
    private TextView messageView;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.attrGroupO);
        String messageIdx = a.getString(0);
        a.recycle();

        View view = LayoutInflater.from(context).inflate(R.layout.simple_progress_dialog, null);
        messageView = (TextView) view.findViewById(R.id.loadingTip);
        // A missing or empty attribute keeps the tip text defined in the layout.
        if (!TextUtils.isEmpty(messageIdx))
            messageView.setText(messageIdx);

        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Setting a click listener, even null, marks the view clickable, so it consumes taps
        // instead of passing them to views beneath.
        this.setOnClickListener(null);
    }

    public final void setMessage(String message) {
        messageView.setText(message);
    }
}
