/*
 * Inflates the bottom loading layout into this LinearLayout. It keeps the layout's dialog
 * container in a public field and its tip text view in a package-visible one. Both constructors go
 * through initViews.
 */
package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

public class LoadingViewBottom extends LinearLayout {
    public LinearLayout dialogView;
    TextView tipView;

    public LoadingViewBottom(Context context) {
        super(context, null);
        initViews(context);
    }

    public LoadingViewBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with no parent, so the root's own layout params are ignored and the
        // MATCH_PARENT params given to addView apply.
        View view = LayoutInflater.from(context).inflate(R.layout.loading_bottom_progress, null);
        dialogView = (LinearLayout) view.findViewById(R.id.dialog_view);
        tipView = (TextView) view.findViewById(R.id.loadingTip);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
