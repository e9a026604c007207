/*
 * Runs after the main layout has been laid out. It stores the root view height in preferences and,
 * if the create hint is not yet marked shown, shows a hint popup anchored to the bottom add
 * button. The popup's dismiss listener marks the hint as shown, and its click listener opens task
 * creation and closes the popup. The listener then unregisters itself so later layout passes don't
 * repeat this work.
 */
package cn.ralvitor.ecalendar;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.RingStateTask;

import im.ecloud.ecalendar.pro.R;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TimeMasterActivity activity;
    final CalendarPrefs settings;

    GlobalLayoutListener(TimeMasterActivity activity, CalendarPrefs settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    @TargetApi(16)
    public final void onGlobalLayout() {
        // The height is saved only while the stored value is zero or negative, so a saved height
        // is never overwritten.
        if (settings.getRootViewHeight() <= 0) {
            settings.setRootViewHeight(activity.rootLayout.getHeight());
        }

        final CalendarPrefs settings = CalendarPrefs.getInstance(activity.getApplicationContext());
        if (!settings.isMainCreateHintShown()) {
            final RingStateTask tipPopup = new RingStateTask(activity, activity.getString(R.string.hint_main_create));
            // The 8 dip offset is converted to pixels for this device's density.
            tipPopup.setYOffset(CalendarUtils.dipToPx(activity.getApplicationContext(), 8.0F));
            tipPopup.setOnDismissListener(new PopupDismissListener(activity, settings));
            tipPopup.setClickListener(new TipButtonClickListener(activity, tipPopup));
            tipPopup.show(activity.findViewById(R.id.bottom_add), true);
        }

        // removeOnGlobalLayoutListener exists from API 16; older devices need the deprecated name.
        // Without removal this would run on every layout pass.
        if (Build.VERSION.SDK_INT >= 16) {
            activity.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
