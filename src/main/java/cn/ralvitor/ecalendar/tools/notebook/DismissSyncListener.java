/*
 * When the SmsDialog is dismissed, stores the confirm-before-sending-invite-SMS preference as the
 * inverse of its remind checkbox.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.DialogInterface;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;

final class DismissSyncListener implements DialogInterface.OnDismissListener
{
    final SmsDialog dialog;
    
    DismissSyncListener(SmsDialog smsDialog)
    {
        dialog = smsDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        MLog.d(this.dialog.remindCheckBox.isChecked());
        // A checked box saves false and an unchecked one saves true.
        AccountPrefs.getInstance(this.dialog.context).setConfirmBeforeSendInviteSms(!this.dialog.remindCheckBox.isChecked());
    }
}
