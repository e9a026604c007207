/*
 * First stage of sending an image remark, run on a new thread by RemarkManager.sendRemark. It
 * reads the local image's dimensions into the remark. It then either uploads the original file
 * itself or starts ImageCompressor with an ImageCompressCallback that uploads the compressed
 * output. A successful upload passes the URL to the main thread, where ImageUrlReadyTask or
 * CompressedImageUrlTask calls postRemark. On failure, lastCreateTime is cleared, remarkId is set
 * to -2 and onRemarkFailed is called with a null bean.
 */
package cn.ralvitor.ecalendar.social;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.common.ImageCompressor;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.MediaUploader;

import java.io.File;

import org.json.JSONObject;

final class RemarkImageUploadTask implements Runnable {
    /**
     * The follow-up tasks reach the manager, the remark and both ids through these fields.
     */
    final RemarkManager manager;
    final RemarkFullBean remark;
    final String activeId;
    final String activeCreateUid;

    RemarkImageUploadTask(RemarkManager _m, RemarkFullBean _r, String _id, String _cuid) {
        manager = _m;
        remark = _r;
        activeId = _id;
        activeCreateUid = _cuid;
    }

    @Override
    public final void run() {
        String localImg = remark.content.localImg;
        //获取图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只读取尺寸大小
        // Only the bounds are decoded, so no bitmap is kept. If the file cannot be decoded,
        // outWidth and outHeight are -1.
        BitmapFactory.decodeFile(localImg, options);
        // The size is set before branching, so the remark carries it in both the original and the
        // compressed path.
        remark.content.img_width = options.outWidth;
        remark.content.img_height = options.outHeight;

        File imgFile = new File(localImg);
        // originImage decides whether the file is uploaded as it is here or compressed first.
        if (remark.originImage) {
            //原图
            MLog.e("上传 原图 " + localImg);
            if (imgFile.exists()) {
                MediaUploader imageUploader = new MediaUploader(manager.context);
                JSONObject jsonRet;
                // The upload blocks this worker thread until the reply is parsed; a null reply
                // goes to the failure steps.
                jsonRet = imageUploader.uploadMedia(localImg, 0);
                if (jsonRet != null) {
                    try {
                        if (jsonRet.has("status") && jsonRet.getString("status").equals("1000")) {
                            String imageUrl = jsonRet.optString("url", "");
                            if (!TextUtils.isEmpty(imageUrl)) {
                                // Posting to the main handler moves postRemark onto the main
                                // thread; return skips the failure steps.
                                ApplicationManager.mainHandler.post(new ImageUrlReadyTask(this, imageUrl));
                                return;
                            }
                            // 都回调失败，重置发送时间
                            manager.lastCreateTime = 0;
                        }
                    } catch (Exception e) {
                        // A JSON error is logged and then falls through to the same failure steps.
                        MLog.e("add ImgFail" + e.getMessage());
                        // 都回调失败，重置发送时间
                        manager.lastCreateTime = 0;
                    }
                }
            } else {
                // 都回调失败，重置发送时间
                manager.lastCreateTime = 0;
                MLog.e("file not exist" + localImg);
            }
            // Every failure of the original-image upload ends here: missing file, null reply,
            // other status, empty url or parse error. The listener is called on this worker
            // thread.
            // 都回调失败，重置发送时间
            manager.lastCreateTime = 0;
            // -2 is the same failed marker that SendRemarkCallback and ImageCompressCallback set.
            remark.remarkId = -2;
            manager.listener.onRemarkFailed(null, remark);
        } else {
            //压缩图
            MLog.e("上传 压缩图 " + localImg);
            // This branch sets no failure state itself. ImageCompressCallback uploads the output
            // in onFileReady and fails the remark in onComplete.
            ImageCompressor.getInstance()
                    .setTargetFile(imgFile)
                    .resetStyle()
                    .setListener(new ImageCompressCallback(this))
                    .launch();
        }
    }
}
