/*
 * Handles a pick in GoogleAccountManager's account dialog by signalling onStart and requesting a
 * token for the chosen account. The which index maps straight into helper.accounts because the
 * dialog items were built from that list in order.
 */
package cn.ralvitor.ecalendar.sync.account.google;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AccountChooserListener implements DialogInterface.OnClickListener {
    final GoogleAccountManager helper;

    AccountChooserListener(GoogleAccountManager helper) {
        this.helper = helper;
    }

    @Override
    @Instrumented
    public final void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);

        helper.callback.onStart();
        helper.requestAuthToken(helper.accounts.get(which));
    }
}
