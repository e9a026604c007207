/*
 * Reports a rename request's outcome back into ContactRenameActivity. On success it toasts
 * rename_success, dismisses loadingDialog and finishes the activity. On failure it dismisses the
 * dialog and toasts rename_failed when a result came back, or netException when the result is
 * null.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ContactOperationListener;

import im.ecloud.ecalendar.pro.R;

final class RenameResultCallback implements ContactOperationListener {
    final ContactRenameActivity activity;

    RenameResultCallback(ContactRenameActivity contactRenameActivity) {
        this.activity = contactRenameActivity;
    }

    @Override
    public final void onSuccess() {
        CalendarUtils.showToast(this.activity.context, R.string.rename_success);
        // The dialog is dismissed before finish so its window is not left attached to a finishing
        // activity.
        this.activity.loadingDialog.dismiss();
        this.activity.activity.finish();
    }

    @Override
    public final void onFailure(RespStatusResultBean result) {
        this.activity.loadingDialog.dismiss();
        if (result != null) {
            CalendarUtils.showToast(this.activity.context, R.string.rename_failed);
        } else {
            CalendarUtils.showToast(this.activity.context, R.string.netException);
        }
    }
}
