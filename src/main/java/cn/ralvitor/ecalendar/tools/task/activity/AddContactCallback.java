/*
 * Completes the add-contact request that AddToWecalListener starts, reading the holder, contact
 * and bind-time position through that listener. On success it records the contact's frequency and
 * stores the bean in contactsByTag under its uni tag. If the activity is still alive, it then
 * refreshes the row, hides the loading dialog, shows a success toast and hides the row's
 * saveWecalText. On failure it only hides the dialog and shows a toast whose text depends on
 * whether a result object arrived.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ContactOperationListener;

import im.ecloud.ecalendar.pro.R;

final class AddContactCallback implements ContactOperationListener {
    final AddToWecalListener parent;

    AddContactCallback(AddToWecalListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess() {
        ContactUtils.recordFrequency((Context) this.parent.holder.membersActivity.appContext, this.parent.bean);
        this.parent.holder.membersActivity.contactsByTag.put(this.parent.bean.getUniTag(), this.parent.bean);
        // The two data steps above run even when the activity is finishing; only the dialog,
        // adapter and toast work is skipped.
        if (!this.parent.holder.membersActivity.activity.isFinishing()) {
            this.parent.holder.membersActivity.contactAdapter.notifyItemChanged(this.parent.position);
            this.parent.holder.membersActivity.loadingDialog.dismiss();
            CalendarUtils.showToast(this.parent.holder.membersActivity.appContext, R.string.add_contact_suc);
            // Hiding the button here matches what the next bind does, because the adapter hides
            // saveWecalText for any tag already in contactsByTag.
            this.parent.holder.saveWecalText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onFailure(RespStatusResultBean result) {
        if (!this.parent.holder.membersActivity.activity.isFinishing()) {
            this.parent.holder.membersActivity.loadingDialog.dismiss();
            // A null result is shown as a network error; any non-null result, whatever its status,
            // is shown as a failed add.
            if (result == null) {
                CalendarUtils.showToast(this.parent.holder.membersActivity.appContext, R.string.netException);
            } else {
                CalendarUtils.showToast(this.parent.holder.membersActivity.appContext, R.string.add_contact_failed);
            }
        }
    }
}
