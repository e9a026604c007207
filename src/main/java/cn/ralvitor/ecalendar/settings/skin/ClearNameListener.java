/*
 * Negative button of the empty-name dialog in AddBirthdayActivity: after the VdsAgent click hook
 * it only reopens the soft keyboard on the name field and leaves its text unchanged.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ClearNameListener implements View.OnClickListener {
    final AddBirthdayActivity activity;

    ClearNameListener(AddBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        CalendarUtils.showKeyboard(this.activity.nameEdit);
    }
}
