/*
 * Forwards a click on its view to ImportContactBirthdayActivity.startImport after reporting it to
 * the GrowingIO agent. The listener keeps no state beyond the activity reference.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ImportContactsClickListener implements View.OnClickListener {
    final ImportContactBirthdayActivity activity;

    ImportContactsClickListener(ImportContactBirthdayActivity importActivity) {
        super();
        activity = importActivity;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        ImportContactBirthdayActivity.startImport(activity);
    }
}
