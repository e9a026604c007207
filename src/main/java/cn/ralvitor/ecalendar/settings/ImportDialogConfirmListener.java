/*
 * Handles the dialog's confirm click by reporting it to the GrowingIO agent and dismissing the
 * activity's dialog. It then tells the adapter its data changed so the list redraws.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ImportDialogConfirmListener implements View.OnClickListener {
    ImportDialogConfirmListener(ImportContactBirthdayActivity importActivity) {
        super();
        activity = importActivity;
    }

    final ImportContactBirthdayActivity activity;

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);

        activity.dialog.dismiss();

        activity.adapter.notifyDataSetChanged();
    }
}
