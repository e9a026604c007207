package cn.ralvitor.ecalendar.sync.account.wnl.upload;

/**
 * AccountSyncer calls onPrepare before its request, then onSuccess or onFailure, all on its
 * worker thread.
 */
public interface SyncCallback {
    void onPrepare();

    void onSuccess();

    void onFailure();
}
