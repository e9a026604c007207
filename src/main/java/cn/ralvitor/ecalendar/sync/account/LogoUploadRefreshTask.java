package cn.ralvitor.ecalendar.sync.account;

/**
 * Posted by LogoUploadThread so that uploadAvatar runs on the handler's thread.
 */
final class LogoUploadRefreshTask implements Runnable {
    final LogoUploadThread uploadThread;

    LogoUploadRefreshTask(LogoUploadThread uploadThread) {
        this.uploadThread = uploadThread;
    }

    @Override
    public final void run() {
        PersonalInfoActivity.uploadAvatar(uploadThread.activity);
    }
}
