/*
 * A LinearLayout that takes every touch for itself and passes its checked state down to its
 * children. Because onInterceptTouchEvent returns true, no child receives touch events, so the
 * layout responds to a tap as one unit.
 */
package cn.ralvitor.ecalendar.ui.base.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckedInterceptLinearLayout extends LinearLayout implements Checkable {
    private boolean checked;

    public CheckedInterceptLinearLayout(Context context) {
        super(context);
    }

    public CheckedInterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public CheckedInterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public void setChecked(boolean checked) {
        // If the flag already matches, children are left as they are, even when their own states
        // differ from it.
        if (this.checked != checked) {
            this.checked = checked;

            for (int i = 0; i < getChildCount(); i++) {
                // Each direct child must implement Checkable; any other child makes this cast
                // throw ClassCastException.
                Checkable child = (Checkable) getChildAt(i);
                child.setChecked(checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
