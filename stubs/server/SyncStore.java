package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sync rows of the replacement server, per user: POST /api/v3/auth/sync/{uid} with data =
 * {sync_payload, category, content}. Uploaded tags and rows (action A/E/D) are stored with a
 * server id and a rising tx; the reply carries every tag and row newer than the payload's tx
 * (at most BATCH rows, the rest counted in "left"), and next_sync_payload holds the new tx.
 * The uuid is echoed only to the request that sent it, so other devices add the row as new.
 */
final class SyncStore {
    private static final int BATCH = 50;
    private final Accounts accounts;
    private final Map<String, List<JSONObject>> rows = new HashMap<>();
    private final Map<String, List<JSONObject>> tags = new HashMap<>();
    private long tx = 1;

    SyncStore(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(Map<String, AppServer.Handler> routes) {
        routes.put("/api/v3/auth/sync/", this::sync);
    }

    private String sync(AppServer.Req r) throws Exception {
        String uid = accounts.user(r);
        if (uid == null || !r.path.endsWith("/" + uid)) {
            return Accounts.relogin();
        }
        JSONObject data = new JSONObject(r.get("data").isEmpty() ? "{}" : r.get("data"));
        JSONObject payload = data.optJSONObject("sync_payload");
        long since = payload == null ? 0 : payload.optLong("tx");
        List<JSONObject> userTags = list(tags, uid);
        List<JSONObject> userRows = list(rows, uid);
        Map<String, String> echoed = new HashMap<>();

        JSONArray category = data.optJSONArray("category");
        for (int i = 0; category != null && i < category.length(); i++) {
            JSONObject in = category.getJSONObject(i);
            JSONObject tag = find(userTags, "tagId", in.optString("tagid"));
            if (tag == null) {
                tag = new JSONObject().put("tagId", String.valueOf(tx));
                userTags.add(tag);
            }
            tag.put("action", in.optString("action")).put("updatetime", System.currentTimeMillis()).put("tx", ++tx);
            if (!"D".equals(in.optString("action"))) {
                tag.put("tagName", in.optString("tagname")).put("tagImage", in.optString("tagimage"))
                        .put("isShow", in.optInt("isShow", 1)).put("isNotice", in.optInt("isNotice", 1));
            }
            echoed.put("tag" + tag.getString("tagId"), in.optString("uuid"));
        }

        JSONArray content = data.optJSONArray("content");
        for (int i = 0; content != null && i < content.length(); i++) {
            JSONObject in = content.getJSONObject(i);
            JSONObject row = find(userRows, "id", in.optString("contentId"));
            if (row == null) {
                row = new JSONObject().put("id", String.valueOf(tx)).put("uid", uid)
                        .put("create_time", String.valueOf(System.currentTimeMillis()));
                userRows.add(row);
            }
            // a row without a group (catid "") is stored under category 0, as a numeric column holds it
            row.put("act", in.optString("action")).put("type", in.optString("contentType"))
                    .put("catid", in.optString("catid").isEmpty() ? "0" : in.optString("catid")).put("sub_catid", in.optString("sub_catid"))
                    .put("lastupdate_time", String.valueOf(System.currentTimeMillis())).put("tx", String.valueOf(++tx));
            if (in.has("content")) {
                JSONObject body = in.optJSONObject("content");
                row.put("content", body != null ? body.toString() : in.optString("content"));
                if (body != null && body.has("format_versioncode")) {
                    row.put("format_versioncode", body.optInt("format_versioncode"));
                }
            }
            echoed.put("row" + row.getString("id"), in.optString("uuid"));
        }

        JSONArray syncedTags = new JSONArray();
        for (JSONObject tag : userTags) {
            if (tag.getLong("tx") > since) {
                syncedTags.put(copy(tag, echoed.get("tag" + tag.getString("tagId"))));
            }
        }
        List<JSONObject> newer = new ArrayList<>();
        for (JSONObject row : userRows) {
            if (Long.parseLong(row.getString("tx")) > since) {
                newer.add(row);
            }
        }
        newer.sort((a, b) -> Long.compare(Long.parseLong(a.optString("tx")), Long.parseLong(b.optString("tx"))));
        JSONArray synced = new JSONArray();
        long next = Math.max(since, lastTagTx(userTags, since));
        for (int i = 0; i < newer.size() && i < BATCH; i++) {
            JSONObject row = newer.get(i);
            synced.put(copy(row, echoed.get("row" + row.getString("id"))));
            next = Math.max(next, Long.parseLong(row.getString("tx")));
        }
        JSONObject reply = new JSONObject()
                .put("cats", new JSONObject().put("synced", syncedTags))
                .put("sync", new JSONObject().put("left", Math.max(0, newer.size() - BATCH)).put("synced", synced)
                        .put("error", new JSONArray()))
                .put("next_sync_payload", new JSONObject().put("tx", next));
        return AppServer.ok(reply);
    }

    /** The row with this server id, whoever holds it, or null. */
    JSONObject row(String id) {
        for (List<JSONObject> list : rows.values()) {
            JSONObject row = find(list, "id", id);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /** Gives a user the same row (a shared task), so that the user's next sync brings it. */
    void share(JSONObject row, String uid) throws Exception {
        if (!list(rows, uid).contains(row)) {
            list(rows, uid).add(row);
        }
        touch(row);
    }

    void unshare(JSONObject row, String uid) {
        list(rows, uid).remove(row);
    }

    /** Marks a row changed, so that every holder's next sync brings it again. */
    void touch(JSONObject row) throws Exception {
        row.put("tx", String.valueOf(++tx)).put("lastupdate_time", String.valueOf(System.currentTimeMillis()));
    }

    List<String> sharedWith(JSONObject row) {
        List<String> uids = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : rows.entrySet()) {
            if (e.getValue().contains(row)) {
                uids.add(e.getKey());
            }
        }
        return uids;
    }

    private static long lastTagTx(List<JSONObject> tags, long since) throws Exception {
        long max = since;
        for (JSONObject tag : tags) {
            max = Math.max(max, tag.getLong("tx"));
        }
        return max;
    }

    private static JSONObject copy(JSONObject item, String uuid) throws Exception {
        JSONObject out = new JSONObject(item.toString());
        if (uuid != null && !uuid.isEmpty()) {
            out.put("uuid", uuid);
        }
        return out;
    }

    private static JSONObject find(List<JSONObject> items, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JSONObject item : items) {
            if (value.equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    private static List<JSONObject> list(Map<String, List<JSONObject>> map, String uid) {
        List<JSONObject> list = map.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            map.put(uid, list);
        }
        return list;
    }
}
