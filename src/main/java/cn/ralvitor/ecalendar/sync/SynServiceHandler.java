/*
 * Handles the sync service's messages on the handler's thread: client bind and unbind (-1, -2),
 * relogin outcomes (51, 52), a server error toast (53) and the progress loop. Tick 3 moves pending
 * progress into progressStep and posts 1. Message 1 reports progress to the bound client and posts
 * 2 once progressStep reaches maxProgress. Message 2 finishes the run: it may retry login, sends
 * results to the client and broadcasts, then resets the service's shared sync state.
 */
package cn.ralvitor.ecalendar.sync;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import cn.ralvitor.ecalendar.bus.event.ReloginFailedEvent;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

final class SynServiceHandler extends Handler {
    final SynService service;

    SynServiceHandler(SynService synService) {
        // The no-argument Handler constructor binds to the Looper of the thread that creates it,
        // so every message is handled there.
        super();
        this.service = synService;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // The reply Messenger is kept so later progress and result messages reach this client,
            // then a sync starts without notify.
            case -1:
                this.service.clientMessenger = msg.replyTo;
                MLog.i("handler--->doStartSyn");
                this.service.checkAndSync(false);
                break;
            // Without a client, results go out only as broadcasts, and the complete broadcast
            // marks isbackground true.
            case -2:
                this.service.clientMessenger = null;
                break;
            case 51:
                this.service.startSyncTask(false);
                break;
            case 52:
                // The failure is finished through message 2 with result 2003, so the client and
                // broadcasts see that code.
                SynService.resultCode = "2003";
                this.service.handler.sendEmptyMessage(2);
                EventBus.getDefault().post(new ReloginFailedEvent());
                break;
            case 53:
                CalendarUtils.showToast(this.service.getApplicationContext(), this.service.getString(R.string.server_err));
                break;

            case 1:
                if (this.service.clientMessenger != null) {
                    // arg1 carries progressStep and arg2 maxProgress. A RemoteException is only
                    // printed, so a dead client does not stop the run.
                    Message progressMsg = Message.obtain(null, 1001, this.service.progressStep, this.service.maxProgress);
                    try {
                        this.service.clientMessenger.send(progressMsg);
                    } catch (RemoteException re) {
                        re.printStackTrace();
                    }
                }

                if (this.service.progressStep >= this.service.maxProgress) {
                    this.service.handler.sendEmptyMessage(2);
                    break;
                }
                break;
            case 2:
                this.service.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_SYNC_ALREADY_DONE"));
                // On 1004 the ticks stop and syncing clears. While retryCount is below 2,
                // retryLogin runs and the early return skips the reset, so counts and pending
                // items stay for the retry. Otherwise the result becomes 2002 and the normal
                // finish runs.
                if (SynService.resultCode.equals("1004")) {
                    removeMessages(3);
                    this.service.syncing = false;
                    if (this.service.retryCount < 2) {
                        this.service.retryLogin();
                        return;
                    }
                    SynService.resultCode = "2002";
                }
                if (SynService.resultCode.equals("1000")) {
                    Intent successIntent = new Intent("im.ecloud.ecalendar.pro_ACTION_ECALENDAR_SYNSUCCESS");
                    this.service.getApplicationContext().sendBroadcast(successIntent);
                }
                if (this.service.clientMessenger != null) {
                    Message resultMsg = Message.obtain(null, 1002, this.service.progressStep, this.service.maxProgress);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fail", this.service.pendingItems.size());
                    bundle.putInt("upload", this.service.uploadedCount);
                    bundle.putInt("download", this.service.failedCount);
                    bundle.putString("resultCode", SynService.resultCode);
                    resultMsg.setData(bundle);
                    try {
                        this.service.clientMessenger.send(resultMsg);
                    } catch (RemoteException re) {
                        re.printStackTrace();
                    }
                }
                // Only a 1000 result stores the sync time and sends the complete broadcast.
                if (SynService.resultCode.equals("1000")) {
                    SyncPreferences.getInstance(this.service.getApplicationContext()).setLastSyncTime(System.currentTimeMillis());
                    Intent completeIntent = new Intent("im.ecloud.ecalendar.pro_SynService_Complete");
                    completeIntent.putExtra("upload", this.service.uploadedCount);
                    completeIntent.putExtra("download", this.service.failedCount);
                    completeIntent.putExtra("isbackground", this.service.clientMessenger == null);
                    this.service.getApplicationContext().sendBroadcast(completeIntent);
                }
                // The reset must follow the result bundle and broadcasts, which read pendingItems, the
                // counts and resultCode. The next run starts at progress 0, step 1 and result
                // 1000.
                removeMessages(3);
                this.service.syncing = false;
                this.service.clientMessenger = null;
                SynService.resultCode = "1000";
                this.service.pendingJson.clear();
                this.service.pendingItems.clear();
                this.service.progressStep = 0;
                this.service.progress = 0;
                this.service.unitStep = 1;
                this.service.uploadedCount = 0;
                this.service.failedCount = 0;
                break;
            case 3:
                // advance the displayed progress in steps that grow with the amount still pending
                if (this.service.progress > 0) {
                    // Example: progress 2000 with unitStep 1 gives ratio 2000, so unitStep becomes
                    // 30 and progress 1970. Ratio 65 then makes it 300. At progress 170 the ratio
                    // is 0, so unitStep becomes 17, raised to 30. The last step can drive progress
                    // below zero, which ends the ticks.
                    int ratio = this.service.progress / this.service.unitStep;
                    if (ratio > 100) {
                        this.service.unitStep = this.service.unitStep * 30;
                    } else if (ratio > 50) {
                        this.service.unitStep = this.service.unitStep * 10;
                    } else if (ratio <= 0) {
                        this.service.unitStep = this.service.progress / 10;
                        if (this.service.unitStep < 30) {
                            this.service.unitStep = 30;
                        }
                    }
                    this.service.progressStep = this.service.progressStep + this.service.unitStep;
                    this.service.progress = this.service.progress - this.service.unitStep;
                }
                // Each tick reports progress. Ticks repeat every 50 ms until the pending progress
                // reaches zero or below.
                sendEmptyMessage(1);
                if (this.service.progress > 0) {
                    sendEmptyMessageDelayed(3, 50L);
                }
                break;
            default:
                break;
        }
        // This runs after every case except the 1004 retry path, which returns early.
        super.handleMessage(msg);
    }

}
