/*
 * Adds each compressed image file to picturePaths and sends 3002 once expectedCount files have
 * arrived, which starts the upload; onComplete only closes loadingDialog.
 */
package cn.ralvitor.ecalendar.settings;

import app.files.FileListener;

import java.io.File;

final class SecretaryImageCompressCallback implements FileListener {
    final MySecretaryActivity activity;
    final int expectedCount;

    SecretaryImageCompressCallback(MySecretaryActivity mySecretaryActivity, int expectedCount) {
        this.activity = mySecretaryActivity;
        this.expectedCount = expectedCount;
    }

    @Override
    public final void onFileReady(File file) {
        this.activity.picturePaths.add(file.getAbsolutePath());
        // The check uses ==, so entries left in picturePaths change when 3002 fires;
        // ImageUploadThread clears the list after a successful upload.
        if (this.activity.picturePaths.size() == this.expectedCount) {
            this.activity.handler.sendEmptyMessage(3002);
        }
    }

    @Override
    public final void onComplete() {
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
    }
}
