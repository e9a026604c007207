/*
 * Second stage of sending a remark whose image is compressed first. ImageCompressor calls it once
 * the compressed file exists. It uploads that file synchronously, and if the status is "1000" and
 * the URL is non-empty, it hands the URL to the main thread through CompressedImageUrlTask, which
 * posts the remark. It reaches the remark and the manager through the shared
 * RemarkImageUploadTask, so the lastCreateTime and remarkId values written here are what
 * RemarkManager and the listener see.
 */
package cn.ralvitor.ecalendar.social;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.MediaUploader;

import java.io.File;

import org.json.JSONObject;

import app.files.FileListener;

/**
 * Continues a compressed-image remark. onFileReady uploads the compressed file, and onComplete
 * handles a missing file. Both failure paths reset lastCreateTime, set remarkId to -2 and notify the
 * listener with a null bean.
 */
final class ImageCompressCallback implements FileListener {
    final RemarkImageUploadTask task;

    ImageCompressCallback(RemarkImageUploadTask task) {
        this.task = task;
    }

    @Override
    public final void onFileReady(File file) {
        // The uploader is built from the manager's context. The second argument is 0, the same as
        // in the original-image path.
        MediaUploader imageUploader = new MediaUploader(task.manager.context);
        JSONObject jsonRet;
        String imagePath = file.getAbsolutePath();
        jsonRet = imageUploader.uploadMedia(imagePath, 0);
        if (jsonRet != null) {
            try {
                // The status must be the string "1000" and the URL must be non-empty; anything
                // else falls through to the failure steps below.
                if (jsonRet.has("status") && jsonRet.getString("status").equals("1000")) {
                    String imageUrl = jsonRet.optString("url", "");
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // return skips the failure steps; the remark is posted later on the main
                        // thread.
                        ApplicationManager.mainHandler.post(new CompressedImageUrlTask(this, imageUrl));
                        return;
                    }
                }
            } catch (Exception e) {
                // A JSON error is only logged and then handled like any other upload failure.
                MLog.e("add ImgFail" + e.getMessage());
            }
        }
        // 都回调失败，重置发送时间
        task.manager.lastCreateTime = 0;
        // -2 is the failed marker, the same value SendRemarkCallback sets. Clearing lastCreateTime
        // first lets sendRemark accept this remark again.
        task.remark.remarkId = -2;
        task.manager.listener.onRemarkFailed(null, task.remark);
    }

    @Override
    public final void onComplete() {
        // This path fails the remark the same way a bad upload does, with a null reply bean.
        MLog.e("file not exist");
        // 都回调失败，重置发送时间
        task.manager.lastCreateTime = 0;
        task.remark.remarkId = -2;
        task.manager.listener.onRemarkFailed(null, task.remark);
    }
}
