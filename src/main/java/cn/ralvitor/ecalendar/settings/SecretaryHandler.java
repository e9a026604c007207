/*
 * Handles MySecretaryActivity's messages. 1001 moves staged fetch results from cachedSecretaries
 * into secretaries, 1002 and 3004 insert the user's own picture or text entry at index 0, 3002
 * starts uploading compressed pictures, and 3003 submits uploaded URLs. The picture flow runs in
 * order: SecretaryImageCompressCallback sends 3002, ImageUploadThread sends 3003, and
 * ImageUploadCallback sends 1002.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.gson.SecretaryBean;
import cn.ralvitor.ecalendar.common.MLog;

final class SecretaryHandler extends Handler {
    final MySecretaryActivity activity;

    SecretaryHandler(MySecretaryActivity mySecretaryActivity) {
        this.activity = mySecretaryActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1001:
                // message.obj has to be a Boolean; SecretaryFetchCallback sends the fetch's
                // refresh flag here.
                boolean booleanValue = ((Boolean) message.obj).booleanValue();
                // page holds hasNext; at 0, two SecretaryBean entries with time 0 are staged after
                // the fetched ones.
                if (this.activity.page == 0) {
                    SecretaryBean firstPlaceholder = new SecretaryBean();
                    firstPlaceholder.time = 0;
                    SecretaryBean secondPlaceholder = new SecretaryBean();
                    secondPlaceholder.time = 0;
                    this.activity.cachedSecretaries.add(firstPlaceholder);
                    this.activity.cachedSecretaries.add(secondPlaceholder);
                }
                if (this.activity.cachedSecretaries.size() > 0) {
                    int size = this.activity.cachedSecretaries.size();
                    this.activity.secretaries.addAll(this.activity.cachedSecretaries);
                    // The adapter receives page through setTagMode before the insert is announced.
                    this.activity.secretaryAdapter.setTagMode(this.activity.page);
                    this.activity.secretaryAdapter.notifyItemRangeInserted(0, size);
                    // message.obj is the fetch's refresh flag. Only a refresh scrolls to the
                    // last index.
                    if (booleanValue) {
                        this.activity.recyclerView.scrollToPosition(this.activity.secretaries.size() - 1);
                    }
                    // Clearing the staging list stops the next fetch from adding this batch again.
                    this.activity.cachedSecretaries.clear();
                } else {
                    // This branch is reached only when page was not 0 and nothing was staged; page
                    // is forced to 0 and the whole list is redrawn.
                    this.activity.page = 0;
                    this.activity.secretaryAdapter.setTagMode(this.activity.page);
                    this.activity.secretaryAdapter.notifyDataSetChanged();
                }
                MLog.d("add feedback success~");
                // Every 1001 closes the dialog that the fetch's onStart opened.
                if (this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                    return;
                }
                return;
            case 1002:
                String[] stringArray = message.getData().getStringArray("image");
                SecretaryBean pictureBean = new SecretaryBean();
                // Type 1 with role 1 makes a picture entry from the uploaded URLs; it goes in at
                // index 0, and the view then scrolls to the last index.
                pictureBean.type = 1;
                pictureBean.image = stringArray;
                pictureBean.role = 1;
                this.activity.secretaries.add(0, pictureBean);
                this.activity.secretaryAdapter.setTagMode(this.activity.page);
                this.activity.secretaryAdapter.notifyDataSetChanged();
                this.activity.recyclerView.scrollToPosition(this.activity.secretaries.size() - 1);
                MLog.d("add picture success~");
                if (this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                    return;
                }
                return;
            default:
                // Codes other than 1001 and 1002 go to this nested switch, where unknown codes are
                // ignored.
                switch (message.what) {
                    case 3002:
                        // Passes picturePaths, filled by SecretaryImageCompressCallback, to
                        // startImageUpload.
                        MySecretaryActivity.startImageUpload(this.activity, this.activity.picturePaths);
                        MLog.d("compress success~");
                        return;
                    case 3003:
                        MLog.d("upload success~");
                        MySecretaryActivity.submitImages(this.activity, message.getData().getStringArray("image"));
                        return;
                    case 3004:
                        SecretaryBean textBean = new SecretaryBean();
                        // message.obj is the text posted by SecretaryTextUploadCallback; type 0
                        // with role 1 makes a text entry at index 0.
                        textBean.type = 0;
                        textBean.text = (String) message.obj;
                        textBean.role = 1;
                        this.activity.secretaries.add(0, textBean);
                        this.activity.secretaryAdapter.setTagMode(this.activity.page);
                        this.activity.secretaryAdapter.notifyDataSetChanged();
                        this.activity.recyclerView.scrollToPosition(this.activity.secretaries.size() - 1);
                        return;
                    default:
                        return;
                }
        }
    }
}
