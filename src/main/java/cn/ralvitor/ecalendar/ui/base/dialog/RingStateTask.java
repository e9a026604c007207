/*
 * Shows a small hint bubble beside an anchor view. The constructor inflates the hint layout once,
 * measures it and wraps it in a PopupWindow. show() works out a horizontal offset that keeps the
 * bubble inside the visible frame, picks the up or down arrow from the room below the anchor, and
 * shows the popup as a drop-down of the anchor. When a click listener was set before show(), a
 * transparent spacer the size of the anchor is added to the bubble's layout and the popup starts
 * at the anchor's top, so taps over the anchor reach that listener. The spacer and arrow chosen by
 * one show() are kept in fields and reset by the next call.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;

import im.ecloud.ecalendar.pro.R;

public final class RingStateTask {
    private Context context;
    private PopupWindow popup;
    /**
     * Size of the measured content view in pixels, taken once in the constructor; show() uses
     * height for the room test and for the enlarged popup height.
     */
    private int width;
    private int height;
    /**
     * The arrow made visible by the most recent show() call, or null before the first one.
     */
    private ImageView arrow;
    private ImageView arrowUp;
    private ImageView arrowDown;
    private TextView textView;
    private LinearLayout contentView;
    private View.OnClickListener clickListener;
    /**
     * Horizontal gap in pixels (10dp) kept between the bubble and the edges of the visible frame.
     */
    private int margin;
    private View anchor;
    /**
     * Anchor-sized transparent view added by the last show() that had a click listener; it is
     * removed before a new one is added, so spacers do not pile up in the content layout.
     */
    private View spacer;
    private int yOffset = 0;

    public RingStateTask(final Context context, final String text) {
        this(context, text, (byte)0);
    }

    /**
     * The byte parameter is not read; it only gives this constructor a signature distinct from the
     * public one.
     */
    private RingStateTask(final Context context, final String text, final byte ignored) {
        this.context = context.getApplicationContext();
        this.contentView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.view_hint,
                null);
        this.textView = (TextView) this.contentView.findViewById(R.id.tv);
        this.textView.setText(text);
        this.arrowUp = (ImageView) this.contentView.findViewById(R.id.iv_up);
        this.arrowDown = (ImageView) this.contentView.findViewById(R.id.iv_down);
        // Wrap-content params (-2) let the unspecified measure(0, 0) that follows report the
        // natural size of the text and arrows, which then sizes the popup.
        this.contentView.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        this.contentView.measure(0, 0);
        this.contentView.setOnClickListener(new ForwardClickListener(this));
        this.width = this.contentView.getMeasuredWidth();
        this.height = this.contentView.getMeasuredHeight();
        // The popup is 12dp taller than the measured content; show() may enlarge it further when a
        // click listener is set.
        this.popup = new PopupWindow(this.contentView, this.width,
                this.height + CalendarUtils.dipToPx(this.context, 12.0f));
        // A transparent background drawable, together with focusable and outside-touchable, lets a
        // touch outside the bubble dismiss the popup.
        this.popup.setBackgroundDrawable(new ColorDrawable(0));
        this.popup.setFocusable(true);
        this.popup.setOutsideTouchable(true);
        this.margin = CalendarUtils.dipToPx(this.context, 10.0f);
    }

    public final void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.popup.setOnDismissListener(dismissListener);
    }

    public final void setClickListener(final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setYOffset(final int yOffset) {
        this.yOffset = yOffset;
    }

    public final void dismiss() {
        this.popup.dismiss();
    }

    /**
     * With centered true the bubble is centred on the anchor; otherwise it is also pushed toward
     * the frame centre in proportion to how far the anchor's left edge lies from it.
     */
    public final void show(final View anchor, final boolean centered) {
        final int[] location = new int[2];
        this.anchor = anchor;
        anchor.getLocationOnScreen(location);
        final Rect rect = new Rect();
        anchor.getWindowVisibleDisplayFrame(rect);
        final int frameWidth = rect.right - rect.left;
        int offsetX;
        if (centered) {
            offsetX = (anchor.getWidth() - this.popup.getWidth()) / 2;
        } else {
            // shift the popup according to where the anchor sits relative to the screen centre
            offsetX = (int) ((rect.centerX() - location[0]) / (float) frameWidth * this.popup.getWidth() / 2.0f
                    + (anchor.getWidth() - this.popup.getWidth()) / 2);
        }
        // Clamp so the bubble stays a margin inside the frame. Example: frame 1080px, margin 10,
        // anchor at x 900 and 100px wide, popup 400px: the non-centred formula gives -66 - 150 =
        // -216, the right edge would reach 1084 > 1070, so x becomes 1070 - 400 - 900 = -230. The
        // left check runs second and wins if both trigger.
        int x = offsetX;
        if (location[0] + offsetX + this.popup.getWidth() > frameWidth - this.margin) {
            x = frameWidth - this.margin - this.popup.getWidth() - location[0];
        }
        if (location[0] + offsetX < rect.left + this.margin) {
            x = rect.left + this.margin - location[0];
        }
        // The bubble goes above when anchor bottom plus bubble height, yOffset and an 8dp gap
        // reach the display height, e.g. 1800 + 100 + 0 + 24 >= 1920 on a 3x screen.
        final int anchorBottom = location[1] + anchor.getHeight();
        final int dpToPx = CalendarUtils.dipToPx(this.context, 8.0f);
        final boolean hasClickListener = this.clickListener != null;
        boolean showAbove;
        if (hasClickListener) {
            showAbove = (anchorBottom + this.height + this.yOffset + dpToPx >= this.context.getResources().getDisplayMetrics().heightPixels);
            // With a click listener the popup must also cover the anchor, so its height grows by
            // the anchor height, yOffset and the 8dp gap.
            this.popup.setHeight(this.height + anchor.getHeight() + this.yOffset + dpToPx);
        }
        else {
            showAbove = (anchorBottom + this.height + this.yOffset + dpToPx >= this.context.getResources().getDisplayMetrics().heightPixels);
        }
        final int height = anchor.getHeight();
        if (this.arrow != null) {
            // Before a new arrow is chosen, the arrow shown last time takes the visibility of the
            // opposite arrow.
            this.arrow.setVisibility((this.arrow == this.arrowUp ? this.arrowDown : this.arrowUp).getVisibility());
        }
        final View view = new View(this.context);
        view.setBackgroundColor(0);
        if (hasClickListener) {
            view.setOnClickListener(this.clickListener);
        }
        if (hasClickListener) {
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(anchor.getWidth(), anchor.getHeight());
            if (this.spacer != null) {
                this.contentView.removeView(this.spacer);
            }
            this.spacer = view;
            // Above: the spacer is appended after the bubble so it lies over the anchor; left
            // margin -x cancels the popup's horizontal shift and the top margin yOffset separates
            // it from the bubble. The margins are set on the params already attached, and
            // requestLayout applies them.
            if (showAbove) {
                this.arrow = this.arrowDown;
                this.contentView.addView(view, this.contentView.getChildCount(), layoutParams);
                layoutParams.setMargins(-x, this.yOffset, 0, 0);
            }
            else {
                // Below: the spacer comes first in the layout, with yOffset as its bottom margin.
                this.arrow = this.arrowUp;
                this.contentView.addView(view, 0, layoutParams);
                layoutParams.setMargins(-x, 0, 0, this.yOffset);
            }
            // 0 is View.VISIBLE.
            this.arrow.setVisibility(0);
            view.requestLayout();
        }
        else {
            if (showAbove) {
                this.arrow = this.arrowDown;
            }
            else {
                this.arrow = this.arrowUp;
            }
            this.arrow.setVisibility(0);
        }
        ((LinearLayout.LayoutParams)this.arrow.getLayoutParams()).setMargins((anchor.getWidth() - CalendarUtils.dipToPx(this.context, 16.0f)) / 2 - x, 0, 0, 0);
        this.arrow.requestLayout();
        // With a spacer, y = -anchor height lifts the drop-down so it starts at the anchor's top;
        // without one the bubble drops below the anchor by yOffset.
        if (hasClickListener) {
            final PopupWindow popup = this.popup;
            final int dropDownY = -height;
            if (!(popup instanceof PopupWindow)) {
                popup.showAsDropDown(anchor, x, dropDownY);
            } else {
                VdsAgent.showAsDropDown((PopupWindow) popup, anchor, x, dropDownY);
            }
        }
        else {
            final PopupWindow popup2 = this.popup;
            final int yOffset = this.yOffset;
            if (!(popup2 instanceof PopupWindow)) {
                popup2.showAsDropDown(anchor, x, yOffset);
            } else {
                VdsAgent.showAsDropDown((PopupWindow) popup2, anchor, x, yOffset);
            }
        }
    }
}
