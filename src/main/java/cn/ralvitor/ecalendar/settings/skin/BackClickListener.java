/*
 * Positive button of the empty-name dialog in AddBirthdayActivity: after the VdsAgent click hook
 * it closes the screen with finishWithCallback, leaving the birthday unsaved.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class BackClickListener implements View.OnClickListener {
    final AddBirthdayActivity activity;

    BackClickListener(final AddBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.activity.finishWithCallback();
    }
}
