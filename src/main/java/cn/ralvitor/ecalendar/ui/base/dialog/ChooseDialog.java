/*
 * Builds a list dialog of icon-and-title rows added one at a time through addItem. Each row gets a
 * ChooseItemClickListener that runs its ChooseCallback and then closes the dialog. addItem keeps
 * the newest row's divider in lastDivider, so every earlier row shows a divider and only the
 * newest hides one. Touch events that reach the dialog itself dismiss it while cancelOnTouch is
 * true, which is its starting value.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

public final class ChooseDialog extends Dialog {
    private boolean cancelOnTouch = true;
    private Context context;
    LinearLayout itemContainer;
    ImageView lastDivider = null;
    DisplayMetrics metrics;
    private LinearLayout rootLayout;

    public ChooseDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        this.rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_choose_dialog, null);
        this.itemContainer = (LinearLayout) this.rootLayout.findViewById(R.id.lv_choose);
        this.metrics = this.context.getResources().getDisplayMetrics();
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(this.metrics.widthPixels, -2));
        setContentView(this.rootLayout);
    }

    public final void addItem(int resId, String title, ChooseCallback callback) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.alert_choose_dialog_item, null);
        ((TextView) view.findViewById(R.id.tv_tip)).setText(title);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_ico);
        ImageView divider = (ImageView) view.findViewById(R.id.iv_divider);
        icon.setImageResource(resId);
        // Only the last item hides its divider
        if (this.lastDivider != null) {
            // Re-shows the divider of the row that was newest until now. For example, adding a
            // third row turns the second row's divider back on.
            this.lastDivider.setVisibility(0);
        }
        divider.setVisibility(8);
        this.lastDivider = divider;
        view.setOnClickListener(new ChooseItemClickListener(this, callback));
        // Each row is the screen width minus CalendarUtils.dipToPx for 64, with -2 (WRAP_CONTENT)
        // height.
        this.itemContainer.addView(view, new LinearLayout.LayoutParams(this.metrics.widthPixels - CalendarUtils.dipToPx(this.context, 64.0f), -2));
    }

    @Override // android.app.Dialog
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.cancelOnTouch) {
            // Dialog.onTouchEvent receives only touches that no child view consumed, such as taps
            // outside the window.
            dismiss();
        }
        return super.onTouchEvent(event);
    }
}
