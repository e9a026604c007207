/*
 * Loads the user's avatar bitmap off the UI thread through the activity's image loader and stores
 * it on the activity. It then sends message 10, which PersonalCenterHandler handles by showing
 * that bitmap.
 */
package cn.ralvitor.ecalendar;

final class AvatarLoadThread extends Thread {
    final PersonalCenterActivity activity;

    AvatarLoadThread(PersonalCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.avatarBitmap = activity.imageLoader.loadCachedBitmap(PersonalCenterActivity.userAvatar,
                activity.syncManager.getUserId());
        // The bitmap field is assigned before the message is sent, so the handler reads the
        // finished result. A null bitmap leaves the current icon in place.
        activity.handler.sendEmptyMessage(10);
    }
}
