/*
 * Starts the import when the start button is tapped by calling the activity's static startImport
 * helper.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ImportStartClickListener implements View.OnClickListener {
    final ImportFaceBookBirthdayActivity activity;

    ImportStartClickListener(ImportFaceBookBirthdayActivity importFaceBookBirthdayActivity) {
        this.activity = importFaceBookBirthdayActivity;
    }

    @Override
    @Instrumented
    public final void onClick(View start) {
        VdsAgent.onClick(this, start);
        ImportFaceBookBirthdayActivity.startImport(this.activity);
    }
}
