/*
 * Thread for one share run that can report whether it was force-stopped.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

/**
 * 可查询是否已被强制停止的分享线程
 */
public class ShareTaskThread extends Thread {
    final ShareProcessor share;
    private boolean forceStop = false;

    public ShareTaskThread(ShareProcessor processor) {
        share = processor;
    }

    /**
     * Synchronized so a read on the share thread sees the flag as last written under this lock.
     */
    public final synchronized boolean isForceStopped() {
        return forceStop;
    }

}
