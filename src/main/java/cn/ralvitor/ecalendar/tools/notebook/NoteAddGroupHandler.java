/*
 * Reacts to message codes from NoteAddGroupActivity's tasks with dialogs, toasts, keyboard
 * changes, results and closing. Saving opens with 31 and ends with 32, and quitting opens with 41
 * and ends with 42; 33, 331, 332 and 43 also close the dialog with a toast. Code 51 shows a loaded
 * logo, 1001 recomputes type from the member count, and 2 reports a share outcome. Most codes
 * share the activity's loadingDialog, which only 31 and 41 create, so the closing codes and 321
 * expect one of those to have run first.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.events.note.NoteGroupChangedEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.LoadingDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.LoginTipDialog;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

final class NoteAddGroupHandler extends Handler {
    final NoteAddGroupActivity activity;
    
    NoteAddGroupHandler(NoteAddGroupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        // Once the activity is finishing, every message is dropped, so late task messages never
        // touch its dialog or views.
        if (activity.activity.isFinishing())
            return;
        switch (msg.what) {
            case 111:
                NoteAddGroupActivity.hideSoftInput(activity);
                break;
            case 222:
                NoteAddGroupActivity.showSoftInput(activity);
                break;
            case 321:
                // The value of arg2 goes to showDeterminate and arg1 becomes the current progress.
                activity.loadingDialog.showDeterminate(msg.arg2);
                activity.loadingDialog.setProgress(msg.arg1);
                break;
            case 1001:
                // type (shared group) becomes 1 only with more than one member. A null or one-member list
                // gives 0.
                if (activity.memberList == null || activity.memberList.size() <= 1)
                    activity.groupInfo.type = 0;
                else
                    activity.groupInfo.type = 1;
                break;
            case 31:
                // A new dialog is used as constructed. An existing one is first reset with
                // showIndeterminate, which matters after 321 has made it determinate.
                if (activity.loadingDialog == null)
                    activity.loadingDialog = new LoadingDialog(activity.activity);
                else
                    activity.loadingDialog.showIndeterminate();
                activity.loadingDialog.setMessage(activity.activity.getResources().getText(R.string.fast_add_saving).toString());
                activity.loadingDialog.show();
                break;
            case 32:
                activity.loadingDialog.cancel();
                // In edit mode only RESULT_OK is returned. A new group instead sends back catid,
                // catname and isOpen, which is true only when type is above 0.
                if (activity.isEditMode) {
                    activity.setResult(Activity.RESULT_OK);
                    CalendarUtils.showToast(activity.activity, R.string.addNoteGroup_1);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("catid", activity.groupInfo.id);
                    intent.putExtra("catname", activity.groupInfo.labelName);
                    intent.putExtra("isOpen", (activity.groupInfo.type > 0));
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                // The event is posted before the screen closes, so EventBus subscribers hear of
                // the change in every mode.
                EventBus.getDefault().post(new NoteGroupChangedEvent());
                activity.finishWithCallback();
                break;
            case 33:
                activity.loadingDialog.cancel();
                CalendarUtils.showToast(activity.activity, activity.activity.getResources().getText(R.string.fast_add_save_fail).toString());
                break;
            case 331:
                activity.loadingDialog.cancel();
                CalendarUtils.showToast(activity.activity, activity.activity.getResources().getText(R.string.fast_add_save_nochange).toString());
                // Unlike 32, this code sets no result and calls finish directly instead of
                // finishWithCallback.
                activity.activity.finish();
                break;
            case 332:
                activity.loadingDialog.cancel();
                CalendarUtils.showToast(activity.activity, activity.activity.getResources().getText(R.string.fast_add_save_add_people).toString());
                break;
            case 41:
                if (activity.loadingDialog == null)
                    activity.loadingDialog = new LoadingDialog(activity.activity);
                else
                    activity.loadingDialog.showIndeterminate();
                activity.loadingDialog.setMessage(activity.activity.getResources().getText(R.string.fast_add_quiting).toString());
                activity.loadingDialog.show();
                break;
            case 42:
                activity.loadingDialog.cancel();
                Intent intent = new Intent();
                // The result carries isDelete true, and, unlike 32, this code closes with finish
                // rather than finishWithCallback.
                intent.putExtra("isDelete", true);
                activity.setResult(Activity.RESULT_OK, intent);
                EventBus.getDefault().post(new NoteGroupChangedEvent());
                activity.activity.finish();
                break;
            case 43:
                activity.loadingDialog.cancel();
                CalendarUtils.showToast(activity.activity, activity.activity.getResources().getText(R.string.fast_add_quit_fail).toString());
                break;
            case 51:
                if (activity.logoBitmap != null) {
                    activity.logoImage.setImageBitmap(activity.logoBitmap);
                    // The value 4 is View.INVISIBLE, which hides the default icon but keeps its
                    // space. A null bitmap leaves the default icon showing.
                    activity.defaultIcon.setVisibility(4);
                }
                break;
            case 2:
                // The dialog may never have been created on this path, hence the null and
                // isShowing checks.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    activity.loadingDialog.cancel();
                if (msg.arg1 == 1) {
                    CalendarUtils.showToast(activity.activity, R.string.more_share_38);
                    // An arg1 of 1 toasts and stops. An arg1 of 2 opens a login prompt and then
                    // falls through to default, which only breaks. Any other value only closes the
                    // dialog.
                    break;
                }
                if (msg.arg1 == 2) {
                    LoginTipDialog loginTipDialog = new LoginTipDialog(activity.activity);
                    loginTipDialog.show();
                }
            default:
                break;
        }
    }
}
