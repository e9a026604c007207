package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What signed-in users share on the replacement server: their contacts and contact groups, task
 * members (invite, quit, detail, update, per-user extras), task comments (remarks), the messages
 * these raise for other users, feedback posts with their replies, and the support chat. All of it
 * comes from what the app sent; the reply shapes are the ones its beans parse.
 */
final class Social {
    private final Accounts accounts;
    private final SyncStore sync;
    private final Map<String, List<JSONObject>> contacts = new HashMap<>();
    private final Map<String, List<JSONObject>> groups = new HashMap<>();
    private final Map<String, List<JSONObject>> messages = new HashMap<>();
    private final Map<String, List<JSONObject>> remarks = new HashMap<>();
    private final Map<String, List<JSONObject>> chats = new HashMap<>();
    private final List<JSONObject> posts = new ArrayList<>();
    private long nextId = 1;

    Social(Accounts accounts, SyncStore sync) {
        this.accounts = accounts;
        this.sync = sync;
    }

    interface UserHandler {
        String handle(AppServer.Req r, String uid) throws Exception;
    }

    /** Routes a path that needs a session: an unknown acctk answers 1004. */
    private static void auth(Map<String, AppServer.Handler> routes, Accounts accounts, String path, UserHandler handler) {
        routes.put(path, r -> {
            String uid = accounts.user(r);
            return uid == null ? Accounts.relogin() : handler.handle(r, uid);
        });
    }

    void register(Map<String, AppServer.Handler> routes) {
        // contacts
        auth(routes, accounts, "/api/auth/contact/sync_up_first", (r, uid) -> {
            String content = r.get("content").trim();
            // the phone book comes as {"data": [{name, icon, phone}]} (ContactUtils.toJson)
            JSONObject one = content.startsWith("[") ? null : new JSONObject(content);
            JSONArray array = one == null ? new JSONArray(content) : one.has("data") ? one.getJSONArray("data") : new JSONArray().put(one);
            for (int i = 0; i < array.length(); i++) {
                addContact(uid, array.getJSONObject(i));
            }
            return AppServer.ok(null);
        });
        auth(routes, accounts, "/api/auth/contact/addContact", (r, uid) -> {
            addContact(uid, new JSONObject(r.get("content")));
            return AppServer.ok(null);
        });
        auth(routes, accounts, "/api/auth/contact/sync_down", (r, uid) -> {
            JSONArray synced = new JSONArray();
            for (JSONObject c : list(contacts, uid)) {
                JSONObject user = accounts.byPhone(c.optString("tel"));
                synced.put(new JSONObject(c.toString()).put("link_uid", user == null ? 0 : user.optLong("uid"))
                        .put("avatar", user == null ? "" : user.optString("avatar")));
            }
            return AppServer.ok(new JSONObject().put("sync", new JSONObject().put("synced", synced)));
        });
        AppServer.Handler edit = r -> {
            String uid = accounts.user(r);
            if (uid == null) {
                return Accounts.relogin();
            }
            JSONObject c = findContact(uid, r.get("old_phone").isEmpty() ? r.get("open_id") : r.get("old_phone"));
            if (c == null) {
                return AppServer.reply(1002, "no such contact", null);
            }
            for (String key : new String[] {"phone", "area_code", "remark_name"}) {
                if (r.params.containsKey(key)) {
                    c.put(key.equals("phone") ? "tel" : key, r.get(key));
                }
            }
            return AppServer.ok(null);
        };
        routes.put("/api/auth/contact/edit", edit);
        routes.put("/api/auth/contact/update/areaCode", edit);
        auth(routes, accounts, "/api/auth/contact/delete", (r, uid) -> {
            list(contacts, uid).remove(findContact(uid, r.get("name")));
            return AppServer.ok(null);
        });
        routes.put("/api/v1/check_register", r -> {
            JSONArray asked = new JSONArray(r.get("data").isEmpty() ? "[]" : r.get("data"));
            JSONArray out = new JSONArray();
            for (int i = 0; i < asked.length(); i++) {
                String tel = asked.getJSONObject(i).optString("tel");
                JSONObject user = accounts.byPhone(tel);
                out.put(new JSONObject().put("tel", tel).put("is_register", user == null ? 0 : 1)
                        .put("avatar", user == null ? "" : user.optString("avatar")));
            }
            return AppServer.ok(out);
        });

        // contact groups
        auth(routes, accounts, "/api/auth/contact/group/create", (r, uid) -> {
            long id = nextId++;
            JSONArray members = new JSONArray(r.get("members").isEmpty() ? "[]" : r.get("members"));
            long now = System.currentTimeMillis();
            list(groups, uid).add(new JSONObject().put("groupId", id).put("name", r.get("name")).put("icon", r.get("icon"))
                    .put("status", 0).put("createTime", now).put("member", members).put("sum", members.length()));
            return AppServer.ok(new JSONObject().put("group_id", id).put("create_time", now));
        });
        auth(routes, accounts, "/api/auth/contact/group/getGroups", (r, uid) -> list(groups, uid).isEmpty()
                ? AppServer.reply(1020, "no groups", null)
                : AppServer.ok(new JSONObject().put("groups", new JSONArray(list(groups, uid).toString()))));
        auth(routes, accounts, "/api/auth/contact/group/update", (r, uid) -> {
            JSONObject group = find(list(groups, uid), "groupId", r.get("group_id"));
            if (group == null) {
                return AppServer.reply(1020, "no such group", null);
            }
            group.put("name", r.get("name")).put("icon", r.get("icon"));
            return AppServer.ok(null);
        });
        auth(routes, accounts, "/api/auth/contact/group/delete", (r, uid) -> {
            list(groups, uid).remove(find(list(groups, uid), "groupId", r.get("group_id")));
            return AppServer.ok(null);
        });
        UserHandler members = (r, uid) -> {
            JSONObject group = find(list(groups, uid), "groupId", r.get("group_id"));
            if (group == null) {
                return AppServer.reply(1020, "no such group", null);
            }
            JSONArray changed = new JSONArray(r.get("members"));
            JSONArray kept = new JSONArray();
            JSONArray old = group.getJSONArray("member");
            for (int i = 0; i < old.length(); i++) {
                if (indexOf(changed, old.getJSONObject(i)) < 0) {
                    kept.put(old.get(i));
                }
            }
            if (r.path.endsWith("/add")) {
                for (int i = 0; i < changed.length(); i++) {
                    kept.put(changed.get(i));
                }
            }
            group.put("member", kept).put("sum", kept.length());
            return AppServer.ok(null);
        };
        auth(routes, accounts, "/api/auth/contact/group/member/add", members);
        auth(routes, accounts, "/api/auth/contact/group/member/delete", members);

        // task members: the task is a synced row, shared with the invited users
        auth(routes, accounts, "/api/v3/auth/invite", (r, uid) -> {
            JSONObject row = sync.row(r.get("contentId"));
            if (row == null) {
                return AppServer.reply(1002, "no such task", null);
            }
            JSONArray attendees = new JSONArray(r.get("attendees"));
            JSONArray all = row.has("attendees") ? row.getJSONArray("attendees") : new JSONArray();
            for (int i = 0; i < attendees.length(); i++) {
                JSONObject a = attendees.getJSONObject(i);
                if (indexOf(all, a) >= 0) {
                    continue;
                }
                all.put(a);
                JSONObject user = accounts.byPhone(a.optString("phone"));
                if (user != null) {
                    sync.share(row, user.getString("uid"));
                    // an action message (type 0; 1 is a comment, 2 a cancelled task) in a system remark's content: contentType 3 invite
                    message(user.getString("uid"), uid, 0, row, new JSONObject().put("contentType", 3).put("toUsers", new JSONArray()
                            .put(new JSONObject().put("uid", user.getLong("uid")).put("nick", a.optString("nickName"))
                                    .put("phone", a.optString("phone")).put("areaCode", a.optString("areaCode")).put("openId", a.optString("openId")))).toString());
                }
            }
            row.put("attendees", all).put("coFlag", true);
            return AppServer.ok(new JSONObject().put("id", Long.parseLong(row.getString("id"))));
        });
        auth(routes, accounts, "/api/v3/auth/quit", (r, uid) -> {
            JSONObject row = sync.row(r.get("contentId"));
            if (row == null) {
                return AppServer.reply(1002, "no such task", null);
            }
            JSONArray leaving = new JSONArray(r.get("attendees").isEmpty() ? "[]" : r.get("attendees"));
            if (leaving.length() == 0) {
                JSONObject me = accounts.info(uid);
                leaving.put(new JSONObject().put("phone", me.optString("mobile_phone")));
            }
            JSONArray kept = new JSONArray();
            JSONArray all = row.has("attendees") ? row.getJSONArray("attendees") : new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (indexOf(leaving, all.getJSONObject(i)) < 0) {
                    kept.put(all.get(i));
                }
            }
            for (int i = 0; i < leaving.length(); i++) {
                JSONObject user = accounts.byPhone(leaving.getJSONObject(i).optString("phone"));
                if (user != null && !user.getString("uid").equals(row.getString("uid"))) {
                    sync.unshare(row, user.getString("uid"));
                }
            }
            row.put("attendees", kept);
            return AppServer.ok(null);
        });
        auth(routes, accounts, "/api/v3/auth/link", (r, uid) -> AppServer.ok(new JSONObject()
                .put("link", "http://" + r.host + "/share/" + r.get("contentId"))));
        auth(routes, accounts, "/api/v3/auth/extend_update", (r, uid) -> {
            JSONArray items = new JSONArray(r.get("data"));
            JSONArray out = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject row = sync.row(item.optString("contentId"));
                if (row != null) {
                    row.put("extend_json", item.getJSONObject("content").toString());
                    sync.touch(row);
                }
                out.put(new JSONObject().put("contentId", item.optLong("contentId")).put("code", row == null ? 1002 : 1000));
            }
            return AppServer.ok(out);
        });
        auth(routes, accounts, "/api/auth/active/detail", (r, uid) -> {
            JSONObject row = sync.row(r.get("contentId"));
            return row == null ? AppServer.reply(1002, "no such task", null)
                    : AppServer.ok(new JSONObject(row.toString()).put("cat_id", row.optString("catid")));
        });
        auth(routes, accounts, "/api/auth/active/update", (r, uid) -> {
            JSONObject row = sync.row(r.get("contentId"));
            if (row == null) {
                return AppServer.reply(1002, "no such task", null);
            }
            JSONObject content = new JSONObject(row.optString("content", "{}"));
            JSONObject changes = new JSONObject(r.get("data"));
            for (Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
                String key = keys.next();
                content.put(key, changes.get(key));
            }
            row.put("content", content.toString()).put("act", "E");
            sync.touch(row);
            return AppServer.ok(null);
        });

        // task comments
        auth(routes, accounts, "/api/auth/remark/add", (r, uid) -> {
            List<JSONObject> list = list(remarks, r.get("activeId"));
            JSONObject same = find(list, "uniToken", r.get("uniToken"));
            if (same != null && !r.get("uniToken").isEmpty()) {
                return AppServer.reply(1005, "uniToken repeat", new JSONObject().put("id", same.getLong("remarkId")));
            }
            JSONObject me = accounts.info(uid);
            long id = nextId++;
            list.add(new JSONObject().put("remarkId", id).put("activeId", Long.parseLong(r.get("activeId")))
                    .put("uid", Long.parseLong(uid)).put("type", Integer.parseInt(r.get("type").isEmpty() ? "1" : r.get("type")))
                    .put("nick", r.get("nick")).put("avatar", r.get("avatar")).put("phone", me.optString("mobile_phone"))
                    .put("areaCode", me.optString("area_code")).put("createTime", System.currentTimeMillis())
                    .put("uniToken", r.get("uniToken")).put("content", new JSONObject(r.get("content"))));
            JSONObject row = sync.row(r.get("activeId"));
            if (row != null) {
                for (String member : sync.sharedWith(row)) {
                    if (!member.equals(uid)) {
                        message(member, uid, 1, row, r.get("content"));
                    }
                }
            }
            return AppServer.ok(new JSONObject().put("id", id));
        });
        auth(routes, accounts, "/api/auth/remark/delete", (r, uid) -> {
            list(remarks, r.get("activeId")).remove(find(list(remarks, r.get("activeId")), "remarkId", r.get("remarkId")));
            return AppServer.ok(null);
        });
        auth(routes, accounts, "/api/auth/remark/list/merge", (r, uid) -> {
            long since = r.get("timestamp").isEmpty() ? 0 : Long.parseLong(r.get("timestamp"));
            JSONArray day = new JSONArray();
            for (JSONObject remark : list(remarks, r.get("activeId"))) {
                if (since == 0 || remark.getLong("createTime") < since) {
                    day.put(remark);
                }
            }
            return AppServer.ok(new JSONObject().put("next", 0).put("total", day.length())
                    .put("timestamp", System.currentTimeMillis()).put("list", day.length() == 0 ? new JSONArray() : new JSONArray().put(day)));
        });

        // messages raised for the user by others' invites and comments
        auth(routes, accounts, "/api/v3/auth/message/collect", (r, uid) -> messageList(uid, r, true));
        auth(routes, accounts, "/api/v3/auth/message/history", (r, uid) -> messageList(uid, r, false));
        auth(routes, accounts, "/api/v3/auth/message/read", (r, uid) -> {
            for (JSONObject m : list(messages, uid)) {
                if (m.optString("contentId").equals(r.get("contentId"))) {
                    m.put("read", true);
                }
            }
            return AppServer.ok(null);
        });
        auth(routes, accounts, "/api/v3/auth/message/readAll", (r, uid) -> {
            for (JSONObject m : list(messages, uid)) {
                m.put("read", true);
            }
            return AppServer.ok(null);
        });
        auth(routes, accounts, "/api/v3/auth/message/clear", (r, uid) -> {
            list(messages, uid).removeIf(m -> m.optString("contentId").equals(r.get("contentId")));
            return AppServer.ok(null);
        });
        auth(routes, accounts, "/api/v3/auth/message/clearAll", (r, uid) -> {
            list(messages, uid).clear();
            return AppServer.ok(null);
        });

        // feedback posts (uid sent in the clear; auth_token is the app's cipher and not read)
        routes.put("/api/feedback/publish", r -> {
            JSONObject user = accounts.info(r.get("uid"));
            long id = nextId++;
            posts.add(0, new JSONObject().put("id", id).put("type", r.get("attachment_address").isEmpty() ? "RTEXT" : "PHOTO").put("content", r.get("content"))
                    .put("create_time", System.currentTimeMillis())
                    .put("summary", r.get("content")).put("cover", r.get("cover"))
                    .put("attachment_address", r.get("attachment_address")).put("uid", r.get("uid"))
                    .put("user", new JSONObject().put("nick", user == null ? "" : user.optString("nk_name"))
                            .put("avatar", user == null ? "" : user.optString("avatar")))
                    .put("comments", new JSONArray()));
            return AppServer.ok(new JSONObject().put("id", id));
        });
        routes.put("/api/feedback/list", r -> {
            int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
            JSONArray data = new JSONArray();
            for (int i = (page - 1) * 20; i < posts.size() && i < page * 20; i++) {
                data.put(posts.get(i));
            }
            return new JSONObject(AppServer.ok(data)).put("page", page).put("total", Math.max(1, (posts.size() + 19) / 20)).toString();
        });
        routes.put("/api/post/delete", r -> {
            posts.remove(find(posts, "id", r.get("post_id")));
            return AppServer.ok(null);
        });
        routes.put("/api/comments/reply", r -> {
            JSONObject post = find(posts, "id", r.get("post_id"));
            if (post == null) {
                return AppServer.reply(1002, "no such post", null);
            }
            long id = nextId++;
            JSONObject user = accounts.info(r.get("uid"));
            String nick = user == null ? "" : user.optString("nk_name");
            JSONObject replyTo = find(list(post), "id", r.get("comment_id"));
            post.getJSONArray("comments").put(new JSONObject().put("id", id).put("content", r.get("content"))
                    .put("uid", r.get("uid")).put("create_time", System.currentTimeMillis())
                    .put("user", new JSONObject().put("nick", nick).put("avatar", user == null ? "" : user.optString("avatar")))
                    .put("reply_to", replyTo == null ? null : new JSONObject()
                            .put("reply2comments_nick", replyTo.getJSONObject("user").optString("nick"))));
            post.getJSONObject("user").put("last_user_nick", nick);
            return AppServer.ok(new JSONObject().put("id", id));
        });
        routes.put("/lizhi/api/post/detail", r -> {
            JSONObject post = find(posts, "id", r.get("post_id"));
            return post == null ? AppServer.reply(1002, "no such post", null) : AppServer.ok(post);
        });
        routes.put("/lizhi/api/comments/list", r -> {
            JSONObject post = find(posts, "id", r.get("post_id"));
            JSONArray data = new JSONArray();
            for (JSONObject comment : post == null ? new ArrayList<JSONObject>() : list(post)) {
                data.put(new JSONObject(comment.toString()).put("own", comment.optString("uid").equals(r.get("uid")) ? 1 : 0));
            }
            return new JSONObject(AppServer.ok(data)).put("page", 1).put("total", 1).toString();
        });
        routes.put("/api/comments/delete", r -> {
            for (JSONObject post : posts) {
                JSONArray comments = post.getJSONArray("comments");
                JSONArray kept = new JSONArray();
                for (int i = 0; i < comments.length(); i++) {
                    if (!comments.getJSONObject(i).optString("id").equals(r.get("comments_id"))) {
                        kept.put(comments.get(i));
                    }
                }
                post.put("comments", kept);
            }
            return AppServer.ok(null);
        });

        // support chat: the user's own posts (role 1; support's are 0), kept per uid, newest first
        routes.put("/lizhi/api/secretary/add", r -> {
            JSONObject content = new JSONObject(r.get("content").isEmpty() ? "{}" : r.get("content"));
            JSONObject user = accounts.info(r.get("uid"));
            list(chats, r.get("uid")).add(0, content.put("time", System.currentTimeMillis()).put("role", 1)
                    .put("nick", user == null ? "" : user.optString("nk_name")).put("avatar", user == null ? "" : user.optString("avatar")));
            return AppServer.ok(null);
        });
        routes.put("/lizhi/api/secretary/list", r -> {
            long since = r.get("timestamp").isEmpty() ? 0 : Long.parseLong(r.get("timestamp"));
            JSONArray out = new JSONArray();
            for (JSONObject item : list(chats, r.get("uid"))) {
                if (item.getLong("time") > since) {
                    out.put(item);
                }
            }
            return AppServer.ok(new JSONObject().put("total", out.length()).put("hasNext", 0).put("list", out));
        });
    }

    private String messageList(String uid, AppServer.Req r, boolean unreadOnly) throws Exception {
        // collect: unread, newest first, a page's timeStamp the oldest time already had;
        // history: oldest first, from after timeStamp (each caller reads its reply that way)
        long stamp = r.get("timeStamp").isEmpty() ? 0 : Long.parseLong(r.get("timeStamp"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : list(messages, uid)) {
            long time = m.getLong("createTime");
            if (unreadOnly ? !m.optBoolean("read") && (stamp == 0 || time < stamp) : time > stamp) {
                found.add(unreadOnly ? 0 : found.size(), m);
            }
        }
        JSONArray out = new JSONArray(found);
        if (!unreadOnly && out.length() == 0) {
            return AppServer.reply(1002, "no messages", null);
        }
        return AppServer.ok(new JSONObject().put("array", out));
    }

    private void message(String to, String from, int type, JSONObject row, String text) throws Exception {
        JSONObject sender = accounts.info(from);
        JSONObject content = new JSONObject(row.optString("content", "{}"));
        list(messages, to).add(new JSONObject().put("id", nextId++).put("uid", Long.parseLong(from))
                .put("name", sender.optString("nk_name")).put("phone", sender.optString("mobile_phone"))
                .put("avatar", sender.optString("avatar")).put("title", content.optString("title"))
                .put("content", text).put("contentId", row.getString("id")).put("creatorUid", Long.parseLong(row.getString("uid")))
                .put("sum", 1).put("createTime", System.currentTimeMillis()).put("type", type));
    }

    private void addContact(String uid, JSONObject c) throws Exception {
        String tel = c.optString("tel", c.optString("phone"));
        String id = tel.isEmpty() ? c.optString("open_id") : tel;
        JSONObject old = findContact(uid, id);
        if (old != null) {
            list(contacts, uid).remove(old);
        }
        list(contacts, uid).add(new JSONObject().put("tel", tel).put("name", c.optString("name"))
                .put("area_code", c.optString("area_code")).put("open_id", c.optString("open_id"))
                .put("remark_name", c.optString("remark_name")).put("source", c.optString("source")).put("frequency", 0));
    }

    private JSONObject findContact(String uid, String id) {
        for (JSONObject c : list(contacts, uid)) {
            if (!id.isEmpty() && (id.equals(c.optString("tel")) || id.equals(c.optString("open_id")))) {
                return c;
            }
        }
        return null;
    }

    /** Index of the member in array with the same phone, open id or uid, or -1. */
    private static int indexOf(JSONArray array, JSONObject member) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            JSONObject other = array.getJSONObject(i);
            for (String key : new String[] {"phone", "openId", "openid", "uid"}) {
                if (!member.optString(key).isEmpty() && member.optString(key).equals(other.optString(key))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** A post's comments as a list. */
    private static List<JSONObject> list(JSONObject post) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray comments = post.getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            out.add(comments.getJSONObject(i));
        }
        return out;
    }

    static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject item : items) {
            if (!value.isEmpty() && value.equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    static List<JSONObject> list(Map<String, List<JSONObject>> map, String key) {
        List<JSONObject> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }
}
