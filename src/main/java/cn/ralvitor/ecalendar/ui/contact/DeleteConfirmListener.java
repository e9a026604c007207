package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Runs the delete once the user confirms. owner.owner is the ContactSearchAdapter, whose actionHelper
 * must be set.
 */
final class DeleteConfirmListener implements View.OnClickListener {
    final DeleteClickListener owner;

    DeleteConfirmListener(DeleteClickListener onClickListener) {
        this.owner = onClickListener;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.owner.owner.actionHelper.deleteContact(this.owner.owner.context, this.owner.contact, new DeleteResultCallback(this));
    }
}
