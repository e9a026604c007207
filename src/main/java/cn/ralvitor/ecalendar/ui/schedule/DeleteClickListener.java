/*
 * Deletes one phone row. The position is fixed when getView builds the row, and a click only hands
 * it to the adapter's callback onDelete, leaving any change to the list to that callback.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Deletes a phone number row.
 */
final class DeleteClickListener implements View.OnClickListener {

    final PhoneNumberAdapter adapter;
    final int position;

    DeleteClickListener(PhoneNumberAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.callback.onDelete(position);
    }
}
