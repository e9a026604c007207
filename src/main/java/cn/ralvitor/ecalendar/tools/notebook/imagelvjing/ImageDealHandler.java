/*
 * Runs on the handler's thread and turns numbered messages from DealImageActivity's worker threads
 * into UI actions. Message 1 shows the loading view, 2 and 5 show error toasts, 3 hands on the
 * processed pictures, 4 cancels and closes, and 6 schedules a reminder alarm for the activity's
 * note. ImageSaveThread sends 3 once, after it has rebuilt selectedPaths from every renamed path.
 * Unknown codes are ignored.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;

import com.growingio.android.sdk.agent.VdsAgent;

import im.ecloud.ecalendar.pro.R;

final class ImageDealHandler extends Handler {
    final DealImageActivity activity;

    ImageDealHandler(DealImageActivity dealImageActivity) {
        this.activity = dealImageActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.loadingView.setVisibility(0);
                break;
            case 2:
                CalendarUtils.showToast((Context) activity, activity.getResources().getString(R.string.invalid_pic));
                break;
            case 3:
                // On the fast-add path the note is prepared and the images go to
                // startImageProcessing; the activity is not finished here. Message 1 is posted so
                // the loading view shows while processing runs.
                if (activity.isFromFastAdd) {
                    activity.prepareNote();
                    activity.handler.sendEmptyMessage(1);
                    if (activity.isWidgetAdd) {
                        // Notes added from a widget also get a long toast (duration 1,
                        // LENGTH_LONG) with the add_data text.
                        Toast toast = Toast.makeText(activity, R.string.add_data, 1);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                    DealImageActivity.startImageProcessing(activity, activity.selectedPaths, activity.orientations, activity.actionType);
                    break;
                }
                // Otherwise the selected paths, their orientations and the action type go back to
                // the caller with RESULT_OK (-1). When the activity was opened from the month view
                // no result is set. In both cases the activity finishes.
                if (!activity.isFromMonthView) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("pictures", activity.selectedPaths);
                    intent.putIntegerArrayListExtra("orientation", activity.orientations);
                    intent.putExtra("actionType", activity.actionType);
                    activity.setResult(-1, intent);
                }
                activity.finish();
                break;
            case 4:
                // RESULT_CANCELED (0) with no data, then close.
                activity.setResult(0);
                activity.finish();
                break;
            case 5:
                CalendarUtils.showToast((Context) activity, activity.getResources().getString(R.string.not_found_capture));
                break;
            case 6:
                // Uses the note's id, flag, line type and sub-category, so the note must already
                // be set on the activity when 6 arrives.
                ReminderManager.getInstance(activity).scheduleAlarm(activity.note.id, activity.note.flag, activity.note.lineType, activity.note.subCatId);
                break;
            default:
                break;
        }
    }
}
