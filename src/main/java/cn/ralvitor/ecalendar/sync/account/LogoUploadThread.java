/*
 * Uploads the chosen profile photo from a worker thread and reports back through
 * PersonalInfoActivity's handler. Message 1 opens the uploading dialog first. A status "1000"
 * response records the returned url and posts LogoUploadRefreshTask so the profile update
 * continues on the handler's thread. Every failure path sends message 4 with the uploadlogoerr
 * text, followed by message 3.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.MediaUploader;

import im.ecloud.ecalendar.pro.R;

import java.io.File;

import org.json.JSONObject;

final class LogoUploadThread extends Thread {
    final PersonalInfoActivity activity;

    LogoUploadThread(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        // PersonalInfoHandler turns message 1 into a non-cancelable "uploading" dialog before the
        // network work starts.
        this.activity.handler.sendEmptyMessage(1);

        try {
            Message msg;
            if (!TextUtils.isEmpty(this.activity.photoPath)) {
                // photoFile is stored on the activity as well as checked here.
                this.activity.photoFile = new File(this.activity.photoPath);
                if (this.activity.photoFile.exists()) {
                    MediaUploader uploader = new MediaUploader(this.activity.context);
                    // A missing status key, or any status other than "1000", falls to the error
                    // branch below.
                    JSONObject response = uploader.uploadMedia(this.activity.photoPath, 0);
                    // status is compared as the string "1000". Any other status sends the error
                    // text as message 4, then message 3.
                    if (response.has("status") && response.getString("status").equals("1000")) {
                        this.activity.avatarUrl = response.optString("url", "");
                        // An empty url skips setUserLogo, but the refresh below is still posted.
                        if (!TextUtils.isEmpty(this.activity.avatarUrl)) {
                            this.activity.userInfoManager.setUserLogo(this.activity.avatarUrl);
                        }

                        // uploadAvatar runs on the handler's thread rather than on this worker.
                        this.activity.handler.post(new LogoUploadRefreshTask(this));
                    } else {
                        // Message 4 carries the error text in obj, which PersonalInfoHandler
                        // toasts. Message 3 then closes the loading dialog.
                        msg = this.activity.handler.obtainMessage(4, this.activity.getResources().getString(R.string.uploadlogoerr));
                        this.activity.handler.sendMessage(msg);
                        this.activity.handler.sendEmptyMessage(3);
                    }
                } else {
                    // The same error pair is sent when photoPath names a file that does not exist.
                    msg = this.activity.handler.obtainMessage(4, this.activity.getResources().getString(R.string.uploadlogoerr));
                    this.activity.handler.sendMessage(msg);
                    this.activity.handler.sendEmptyMessage(3);
                }
            } else {
                // An empty photoPath fails the same way without creating a File.
                msg = this.activity.handler.obtainMessage(4, this.activity.getResources().getString(R.string.uploadlogoerr));
                this.activity.handler.sendMessage(msg);
                this.activity.handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            // Any exception from the upload or JSON parsing ends in the same two messages, so the
            // dialog never stays open because of an exception.
            Message msg = this.activity.handler.obtainMessage(4, this.activity.getResources().getString(R.string.uploadlogoerr));
            this.activity.handler.sendMessage(msg);
            this.activity.handler.sendEmptyMessage(3);
            e.printStackTrace();
        }

    }
}
