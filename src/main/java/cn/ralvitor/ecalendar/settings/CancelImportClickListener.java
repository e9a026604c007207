/*
 * Handles the cancel button of the import confirmation dialog by closing the dialog and dropping
 * every row selection in the activity's adapter.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CancelImportClickListener implements View.OnClickListener {
    final ImportFaceBookBirthdayActivity activity;

    CancelImportClickListener(ImportFaceBookBirthdayActivity importFaceBookBirthdayActivity) {
        this.activity = importFaceBookBirthdayActivity;
    }

    @Override
    @Instrumented
    public final void onClick(View cancelImport) {
        VdsAgent.onClick(this, cancelImport);
        this.activity.confirmDialog.dismiss();
        // Clearing the selection also sends 2001, so the select-all image returns to unchecked.
        this.activity.adapter.clearSelection();
    }
}
