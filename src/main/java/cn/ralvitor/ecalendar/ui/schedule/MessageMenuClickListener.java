/*
 * Runs the message screen's two menu actions, chosen by the tapped position: 0 marks everything
 * read, 1 clears the list, and other positions do nothing. Each action first refuses with a toast
 * when NewMessageActivity has no messages. Otherwise it asks for confirmation in a CustomDialog
 * whose positive button holds a listener built with this object, so that listener reaches the
 * activity through it. The negative button is given no listener.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.MessageCenter;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

/**
 * Handles the message menu: mark all as read, clear all.
 */
final class MessageMenuClickListener implements AdapterView.OnItemClickListener {

    /**
     * Read by ReadAllConfirmListener and ClearConfirmListener through their parent reference.
     */
    final NewMessageActivity activity;

    MessageMenuClickListener(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        switch (position) {
            case 0:
            // mark all messages as read
                if (activity.messages.size() == 0) {
                    Resources resources = activity.getResources();
                    CalendarUtils.showToast(activity.getApplicationContext(), resources.getString(R.string.delete_isempty));
                } else {
                    // An empty unread count map from MessageCenter means there is nothing to mark,
                    // so a toast replaces the dialog; clearing skips this check.
                    if (MessageCenter.getInstance().getCountMap().size() == 0) {
                        CalendarUtils.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.message_all_read));
                    } else {
                        CustomDialog d = new CustomDialog(activity);
                        d.setTipText(activity.getResources().getString(R.string.warn));
                        d.setMessage(activity.getString(R.string.message_all_read_warn));
                        // The work happens only when the positive button is clicked; opening the
                        // dialog changes nothing.
                        d.setPositiveButton(activity.getString(R.string.message_read_all_ok), new ReadAllConfirmListener(this));
                        d.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), null);
                        d.show();
                    }
                }
                break;
            case 1:// clear the message list
                if (activity.messages.size() == 0) {
                    Resources resources = activity.getResources();
                    CalendarUtils.showToast(activity.getApplicationContext(), resources.getString(R.string.delete_isempty));
                } else {
                    CustomDialog d = new CustomDialog(activity);
                    d.setTipText(activity.getResources().getString(R.string.warn));
                    d.setMessage(activity.getString(R.string.message_clear_warn));
                    // ClearConfirmListener both reloads messages and shows the empty view as soon
                    // as it is clicked.
                    d.setPositiveButton(activity.getString(R.string.message_clear_ok), new ClearConfirmListener(this));
                    d.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), null);
                    d.show();
                }
                break;
            default:
                break;
        }
    }
}
