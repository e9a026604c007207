/*
 * Handles taps in the widget dialog: the no-warning button first records in CalendarPrefs that the
 * dialog should stay hidden, and any tap then closes the dialog.
 */
package cn.ralvitor.ecalendar.widget;

import android.view.View;

import cn.ralvitor.ecalendar.common.CalendarPrefs;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class WidgetDialogCloseListener implements View.OnClickListener {
    final WidgetDialog dialog;

    WidgetDialogCloseListener(WidgetDialog dialog) {
        this.dialog = dialog;
    }

    @Instrumented
    public final void onClick(View v) {
        // Reports the click to the GrowingIO analytics agent before the dialog's own handling.
        VdsAgent.onClick(this, v);
        if (v == dialog.noWarnButton) {
            CalendarPrefs.getInstance(dialog).hideWidgetDialog();
        }
        dialog.finish();
    }
}
