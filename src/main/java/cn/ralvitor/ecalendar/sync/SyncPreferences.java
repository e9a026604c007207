/*
 * Holds the sync account's credentials, session values, device data and server payload in one
 * shared PreSettingsManager. Each value sits under its own numeric key, with a boolean passed as
 * the third argument on both save and read.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.db.PreSettingsManager;

/**
 * Thin wrapper over PreSettingsManager, keyed by number. Every string getter except getClientInfo
 * returns "" for an unset value, so callers test with equals("") rather than for null.
 */
public final class SyncPreferences {
    /**
     * Created on the first getInstance call; the Context passed then is the only one used, and
     * later Contexts are ignored.
     */
    private static SyncPreferences instance = null;
    private PreSettingsManager store = null;
    
    private SyncPreferences(Context context) {
        store = PreSettingsManager.getInstance(context);
    }
    
    public static SyncPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new SyncPreferences(context);
        }
        return instance;
    }
    
    public final void setSessionKey(String key) {
        // Unlike the other setters, this delegates to resetSync instead of saveSetting.
        store.resetSync(key);
    }
    
    public final void setUserId(String userId) {
        store.saveSetting(1, userId, true);
    }
    
    public final String getUserId() {
        String userId = store.getSetting(1, true);
        // The null check turns an unset user id into "", which requestSync and checkAndSync treat
        // as logged out.
        return userId == null ? "" : userId;
    }

    public final void setSyncPayload(String payload) {
        store.saveSetting(85, payload, false);
    }
    
    public final String getSyncPayload() {
        String payload = store.getSetting(85, false);
        // An unset payload yields "", which SynService's TextUtils.isEmpty check skips when
        // building a request.
        return payload == null ? "" : payload;
    }

    public final void setAccessToken(String token) {
        store.saveSetting(2, token, true);
    }
    
    public final String getAccessToken() {
        String token = store.getSetting(2, true);
        return token == null ? "" : token;
    }
    
    public final void setLastSyncTime(long time) {
        // The time is stored as its decimal string; there is no matching getter here.
        store.saveSetting(4, String.valueOf(time), false);
    }
    
    public final void setPushToken(String token) {
        store.saveSetting(59, token, true);
    }
    
    public final String getPushToken() {
        String token = store.getSetting(59, true);
        return token == null ? "" : token;
    }
    
    public final void setSessionId(String id) {
        store.saveSetting(74, id, true);
    }
    
    public final String getSessionId() {
        String id = store.getSetting(74, true);
        return id == null ? "" : id;
    }
    
    public final void setNickname(String nickname) {
        store.saveSetting(5, nickname, true);
    }
    
    public final String getNickname() {
        String nickname = store.getSetting(5, true);
        return nickname == null ? "" : nickname;
    }
    
    public final void setAvatarUrl(String url) {
        store.saveSetting(6, url, true);
    }
    
    public final String getAvatarUrl() {
        String url = store.getSetting(6, true);
        return url == null ? "" : url;
    }
    
    public final void setDeviceId(String deviceId) {
        store.saveSetting(7, deviceId, false);
    }
    
    public final String getDeviceId() {
        String deviceId = store.getSetting(7, false);
        return deviceId == null ? "" : deviceId;
    }
    
    public final void setClientInfo(String client) {
        store.saveSetting(10, client, false);
    }
    
    public final String getClientInfo() {
        String client = store.getSetting(10, false);
        // Falls back to the fixed client string "and;1.0.0;appchina" instead of "", so SynService
        // always sends a non-empty client field.
        return client == null ? "and;1.0.0;appchina" : client;
    }

    public final void clearSyncFlag() {
        // Writes "0" under key 99 with the same false flag used for the payload and device id.
        store.saveSetting(99, "0", false);
    }
}
