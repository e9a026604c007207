/*
 * Uploads each local image path as a Thread. When uploading succeeds it sends the returned URLs to
 * the activity handler as message 3003 under "image", and SecretaryHandler passes them on to
 * submitImages; picturePaths is cleared only in that case.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class ImageUploadThread extends Thread {
    final MySecretaryActivity activity;
    final ArrayList paths;

    ImageUploadThread(MySecretaryActivity mySecretaryActivity, ArrayList paths) {
        this.activity = mySecretaryActivity;
        this.paths = paths;
    }

    @Override
    public final void run() {
        super.run();
        boolean uploaded = false;
        // urls lines up index for index with paths, and a path whose file does not exist leaves
        // its slot null.
        String[] urls = new String[this.paths.size()];
        try {
            if (this.paths.size() > 0) {
                for (int i = 0; i < this.paths.size(); i++) {
                    if (new File((String) this.paths.get(i)).exists()) {
                        JSONObject result = this.activity.userManager.uploadMedia((String) this.paths.get(i), 0);
                        // A response without status "1000" shows the upload error toast and ends
                        // the loop, and then no message is sent.
                        if (!result.has("status") || !result.getString("status").equals("1000")) {
                            CalendarUtils.showToast(this.activity.appContext, this.activity.getString(R.string.uploaderr));
                            uploaded = false;
                            break;
                        }
                        // A missing url field gives an empty string, not null.
                        urls[i] = result.optString("url", "");
                        uploaded = true;
                    }
                }
            }
            // With an empty paths list, or with no existing file, uploaded stays false and nothing
            // is sent.
            if (uploaded) {
                this.activity.picturePaths.clear();
                Bundle bundle = new Bundle();
                bundle.putStringArray("image", urls);
                Message message = this.activity.handler.obtainMessage(3003);
                message.setData(bundle);
                this.activity.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.activity.loadingDialog.isShowing()) {
                this.activity.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.activity.loadingDialog.isShowing()) {
                this.activity.loadingDialog.dismiss();
            }
        }
    }
}
