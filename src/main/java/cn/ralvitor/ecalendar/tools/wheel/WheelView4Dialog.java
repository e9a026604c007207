package cn.ralvitor.ecalendar.tools.wheel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;

/**
 * The wheel as used inside dialogs, driven by its own gesture listener and scroll handler.
 */
public class WheelView4Dialog extends WheelView {
    public WheelView4Dialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    GestureDetector.SimpleOnGestureListener createGestureListener() {
        return new WheelDialogGestureListener(this);
    }

    @Override
    Handler createScrollHandler() {
        return new WheelDialogScrollHandler(this);
    }
}
