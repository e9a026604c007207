/*
 * Runs on the main handler after a compressed image has uploaded. It writes the returned URL into
 * the pending remark's image field and then sends the remark through postRemark, using the active
 * id and creator uid from the original upload task.
 */
package cn.ralvitor.ecalendar.social;

final class CompressedImageUrlTask implements Runnable {
    final ImageCompressCallback callback;
    final String imageUrl;

    CompressedImageUrlTask(ImageCompressCallback ic, String imageUrl) {
        callback = ic;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void run() {
        callback.task.remark.content.image = imageUrl;
        callback.task.manager.postRemark(callback.task.activeId,
                callback.task.remark, callback.task.activeCreateUid);
    }
}
