/*
 * Main-thread step after an original image has uploaded: it stores the returned URL as the
 * remark's image and sends the remark through RemarkManager.postRemark.
 */
package cn.ralvitor.ecalendar.social;

final class ImageUrlReadyTask implements Runnable {
    final RemarkImageUploadTask task;
    final String imageUrl;

    ImageUrlReadyTask(RemarkImageUploadTask task, String imageUrl) {
        this.task = task;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void run() {
        task.remark.content.image = imageUrl;
        task.manager.postRemark(task.activeId, task.remark, task.activeCreateUid);
    }
}
