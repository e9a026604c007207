/*
 * Sets the stroke width of FingerPaintActivity's shared static paint from the checked radio
 * button: 5, 10, 15, 20 or 30 for buttons one to five. It then hides the size picker.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class StrokeWidthListener implements RadioGroup.OnCheckedChangeListener {
    final FingerPaintActivity activity;

    StrokeWidthListener(FingerPaintActivity fingerPaintActivity) {
        this.activity = fingerPaintActivity;
    }

    @Override
    @Instrumented
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        VdsAgent.onCheckedChanged(this, radioGroup, i);
        switch (i) {
            case R.id.rd_btn1:
                FingerPaintActivity.paint.setStrokeWidth(5.0f);
                break;
            case R.id.rd_btn2:
                FingerPaintActivity.paint.setStrokeWidth(10.0f);
                break;
            case R.id.rd_btn3:
                FingerPaintActivity.paint.setStrokeWidth(15.0f);
                break;
            case R.id.rd_btn4:
                FingerPaintActivity.paint.setStrokeWidth(20.0f);
                break;
            case R.id.rd_btn5:
                FingerPaintActivity.paint.setStrokeWidth(30.0f);
                break;
            default:
                break;
        }
        // This runs for any id, including one not matched above, which leaves the width unchanged.
        FingerPaintActivity.sizeSelectLayout.setVisibility(8);
    }
}
