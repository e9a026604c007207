/*
 * Acts on two message codes that ContactLoadTask posts. Code 101 is sent one second after a load:
 * it collects the leading rows of the contact list whose phone has no entry in
 * ContactUtils.phoneFlagMap and passes them to the activity's selectionHelper.checkRegister. Code
 * 201 is sent when the load found no contacts: it shows a warning dialog whose buttons either
 * close it or open the system settings.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class ContactHandler extends Handler {

    /**
     * Owning activity. Both branches read its adapter, helper and dialog fields, and the two
     * dialog listeners reach it back through this field.
     */
    final SelectLocalContactActivity activity;

    ContactHandler(SelectLocalContactActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // request the status of the first contacts on screen that have none yet
            case 101: {
                // At most the first seven rows are checked: 20 contacts give lastIndex = 6
                // and positions 0..6, 3 contacts give 0..2, and none gives -1 with no request.
                int lastIndex = Math.min(6, activity.contactAdapter.getCount() - 1);
                if (lastIndex >= 0) {
                    ArrayList<ContactBean> arraylist = new ArrayList<>();
                    ContactBean contact;
                    for (int j = 0; j >= 0 && j <= lastIndex; j++) {
                        contact = activity.contactAdapter.getContact(j);
                        // Rows whose phone already has a flag are skipped, so a repeated 101 for
                        // the same rows sends no request.
                        if (!ContactUtils.phoneFlagMap.containsKey(contact.phone))
                            arraylist.add(contact);
                    }
                    if (arraylist.size() > 0)
                        activity.selectionHelper.checkRegister(arraylist);
                    else
                        MLog.i("当前屏幕已经请求了激活状态");
                }
                break;
            }
            // no contacts could be read: offer to open the permission settings
            case 201: {
                // The dialog is built on first use and kept in activity.customDialog, so a later
                // 201 shows the same instance again.
                if (activity.customDialog == null) {
                    activity.customDialog = new CustomDialog(activity.activity);
                    activity.customDialog.setTitle(R.string.warn);
                    activity.customDialog.setMessage(R.string.read_contact_permission_denied);
                    activity.customDialog.setNegativeButton(R.string.btn_cancel, new DialogDismissListener(this));
                    activity.customDialog.setPositiveButton(R.string.go2set, new OpenSettingsClickListener(this));
                }
                activity.customDialog.show();
                break;
            }
        }
    }
}
