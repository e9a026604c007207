package cn.ralvitor.ecalendar.sync;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.db.SettingsStore;

/**
 * Thin wrapper over SettingsStore, keyed by number. Every string getter except getClientInfo
 * returns "" for an unset value, so callers test with equals("") rather than for null.
 */
public final class SyncPreferences {
    private static SyncPreferences instance = null;
    private SettingsStore store = null;
    
    private SyncPreferences(Context context) {
        store = SettingsStore.getInstance(context);
    }
    
    /**
     * Created on the first call; later calls ignore context.
     */
    public static SyncPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new SyncPreferences(context);
        }
        return instance;
    }
    
    public final void setSessionKey(String key) {
        store.setSessionKey(key);
    }
    
    public final void setUserId(String userId) {
        store.setValue(1, userId, true);
    }
    
    public final String getUserId() {
        String userId = store.getValue(1, true);
        return userId == null ? "" : userId;
    }

    public final void setSyncPayload(String payload) {
        store.setValue(85, payload, false);
    }
    
    /**
     * Holds the raw JSON from the last sync response, sent back as sync_payload in the next
     * request.
     */
    public final String getSyncPayload() {
        String payload = store.getValue(85, false);
        return payload == null ? "" : payload;
    }

    public final void setAccessToken(String token) {
        store.setValue(2, token, true);
    }
    
    public final String getAccessToken() {
        String token = store.getValue(2, true);
        return token == null ? "" : token;
    }
    
    public final void setLastSyncTime(long time) {
        store.setValue(4, String.valueOf(time), false);
    }
    
    public final void setPushToken(String token) {
        store.setValue(59, token, true);
    }
    
    public final String getPushToken() {
        String token = store.getValue(59, true);
        return token == null ? "" : token;
    }
    
    public final void setSessionId(String id) {
        store.setValue(74, id, true);
    }
    
    public final String getSessionId() {
        String id = store.getValue(74, true);
        return id == null ? "" : id;
    }
    
    public final void setNickname(String nickname) {
        store.setValue(5, nickname, true);
    }
    
    public final String getNickname() {
        String nickname = store.getValue(5, true);
        return nickname == null ? "" : nickname;
    }
    
    public final void setAvatarUrl(String url) {
        store.setValue(6, url, true);
    }
    
    public final String getAvatarUrl() {
        String url = store.getValue(6, true);
        return url == null ? "" : url;
    }
    
    public final void setDeviceId(String deviceId) {
        store.setValue(7, deviceId, false);
    }
    
    public final String getDeviceId() {
        String deviceId = store.getValue(7, false);
        return deviceId == null ? "" : deviceId;
    }
    
    public final void setClientInfo(String client) {
        store.setValue(10, client, false);
    }
    
    public final String getClientInfo() {
        String client = store.getValue(10, false);
        // An unset value falls back to a fixed default client string, not "".
        return client == null ? "and;1.0.0;appchina" : client;
    }

    public final void clearSyncFlag() {
        store.setValue(99, "0", false);
    }
}
