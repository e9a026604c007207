/*
 * Fades backgroundMask as the percent changes, with alpha equal to 1 minus the absolute percent.
 * Example: percent -0.3 gives alpha 0.7. Each value is logged first.
 */
package cn.ralvitor.ecalendar.ui.base;

import cn.ralvitor.ecalendar.common.MLog;

import com.nineoldandroids.view.ViewHelper;

final class PercentAlphaListener implements PercentListener {
    final EFragment4AddActivity activity;
    PercentAlphaListener(final EFragment4AddActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPercentChange(final float percent) {
        MLog.d("percent" + percent);
        final float absPercent = Math.abs(percent);
        ViewHelper.setAlpha(activity.backgroundMask, 1.0F - absPercent);
    }
}
