/*
 * Answers the account routes that register puts into the given map; each handler reads request
 * fields by name and returns the reply text AppServer builds. A login name (phone, email or an
 * oauth key) leads through names to a uid, and the uid leads to its info, password and calendar
 * accounts, so a phone or email changed through userinfo also moves its names entry. Registration,
 * each login route and phone binding end in session, which adds a new acctk for the uid and
 * replies with a copy of the user info plus acctk and pwdExists (2 when the password is empty,
 * else 1). Routes that need a signed-in user ask user, which also refuses a sent uid that differs
 * from the session's, and reply 1004 when it gives null. Codes are stored per name, and checkCode
 * passes the sent name through plain before the lookup, so it matches codes that the request
 * routes stored under the deciphered name.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Accounts of the replacement server: register by phone or email, login by password, SMS code or
 * third-party id, sessions (acctk), user info, password reset, phone binding and third-party calendar
 * accounts (kept per user, not contacted). SMS codes are
 * written to the server's log instead of being sent. Failures carry the statuses the app reads:
 * 1005 for wrong credentials or code, an existing or unknown account (desc tells which), 1002 for
 * bad input, 1015 for a phone or third-party account bound to another user, 1004 for no session.
 */
final class Accounts {
    private final AppServer server;
    private final Random random = new Random();
    /** uid -> user info (the fields the app reads back: nk_name, mobile_phone, email, ...). */
    private final Map<String, JSONObject> users = new HashMap<>();
    /** login name (phone, email or "oauth:type:open_id") -> uid */
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    /** acctk -> uid */
    private final Map<String, String> sessions = new HashMap<>();
    /** login name -> last SMS code sent */
    private final Map<String, String> codes = new HashMap<>();
    /** uid -> third-party calendar accounts added ({service, user_name, password, service_host}) */
    private final Map<String, JSONArray> thirdCalendars = new HashMap<>();
    private int nextUid = 10001;

    Accounts(AppServer server) {
        this.server = server;
    }

    void register(Map<String, AppServer.Handler> routes) {
        routes.put("/api/register", this::registerAccount);
        routes.put("/api/login", r -> {
            String uid = names.get(r.get("usr"));
            if (uid == null) {
                return AppServer.reply(1005, "user-not-exist", null);
            }
            if (!r.get("pwd").equals(passwords.get(uid)) || r.get("pwd").isEmpty()) {
                return AppServer.reply(1005, "user-pwd-not-match", null);
            }
            return session(uid);
        });
        routes.put("/api/verify_code/get", this::sendCode);
        routes.put("POST /api/verify_code", this::sendCode);
        routes.put("GET /api/verify_code", r -> checkCode(r.get("usr"), r.get("key"))
                ? AppServer.ok(null) : AppServer.reply(1005, "wrong code", null));
        routes.put("/api/verify_code/login", r -> {
            if (!checkCode(r.get("usr"), r.get("code"))) {
                return AppServer.reply(1005, "wrong code", null);
            }
            String uid = names.get(r.get("usr"));
            return session(uid != null ? uid : create(r.get("usr"), "", r.get("area_code"), ""));
        });
        routes.put("/api/oauth/login", r -> {
            String name = "oauth:" + r.get("type") + ":" + r.get("open_id");
            String uid = names.get(name);
            if (uid == null) {
                uid = create(name, "", "", "");
                openAccount(uid, r);
            }
            return session(uid);
        });
        routes.put("/api/oauth/bind_account", r -> {
            String uid = names.get(r.get("usr"));
            if (uid == null || !r.get("pwd").equals(passwords.get(uid))) {
                return AppServer.reply(1005, "user-pwd-not-match", null);
            }
            names.put("oauth:" + r.get("type") + ":" + r.get("open_id"), uid);
            openAccount(uid, r);
            return session(uid);
        });
        routes.put("/api/auth/logout", r -> {
            sessions.remove(r.get("acctk"));
            return AppServer.ok(null);
        });
        routes.put("/api/auth/userinfo", r -> {
            String uid = user(r);
            if (uid == null) {
                return relogin();
            }
            JSONObject info = users.get(uid);
            if (!r.get("info_json").isEmpty()) {
                JSONObject changes = new JSONObject(r.get("info_json"));
                // a new email or phone becomes a login name; one another account uses is refused (1005)
                for (String key : new String[] {"email", "mobile_phone"}) {
                    String owner = names.get(changes.optString(key));
                    if (owner != null && !owner.equals(uid)) {
                        return AppServer.reply(1005, key + " exists", null);
                    }
                }
                for (String key : new String[] {"email", "mobile_phone"}) {
                    if (!changes.optString(key).isEmpty()) {
                        names.remove(info.optString(key));
                        names.put(changes.getString(key), uid);
                    }
                }
                for (Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    info.put(key, changes.get(key));
                }
            }
            return AppServer.ok(new JSONObject(info.toString()));
        });
        routes.put("/api/resetpwd_request", r -> {
            String name = !r.get("phone").isEmpty() ? r.get("phone") : !r.get("email").isEmpty() ? r.get("email") : r.get("user_name");
            if (!names.containsKey(name)) {
                return AppServer.reply(1005, "no-user", null);
            }
            String reply = sendCode(name);
            if (!r.get("phone").isEmpty()) {
                return reply;
            }
            // An email or user name gets the address of the reset page, in the app's shifted
            // Base64 (GetBackPswActivity.decodeString); the code goes to the log as for a phone.
            String page = "http://" + r.host + "/api/resetpwd_page?user=" + URLEncoder.encode(name, "UTF-8");
            StringBuilder sec = new StringBuilder(Base64.getEncoder().encodeToString(page.getBytes(StandardCharsets.UTF_8)));
            for (int i = 0; i < sec.length(); i++) {
                sec.setCharAt(i, (char) (sec.charAt(i) + 17));
            }
            return AppServer.ok(new JSONObject().put("sec", sec.toString()));
        });
        routes.put("/api/resetpwd_page", r -> "<html><body><form method=\"post\" action=\"/api/resetpwd\">"
                + "<input type=\"hidden\" name=\"phone\" value=\"" + r.get("user").replace("\"", "&quot;") + "\"/>"
                + "<input name=\"key\"/><input type=\"password\" name=\"pwd\"/><input type=\"submit\"/></form></body></html>");
        routes.put("/api/resetpwd", r -> {
            String uid = names.get(r.get("phone"));
            if (uid == null || !checkCode(r.get("phone"), r.get("key"))) {
                return AppServer.reply(1005, "wrong code", null);
            }
            setPassword(uid, r.get("pwd"));
            return AppServer.ok(null);
        });
        routes.put("/api/auth/password/set", r -> {
            String uid = user(r);
            if (uid == null) {
                return relogin();
            }
            setPassword(uid, r.get("password"));
            return AppServer.ok(null);
        });
        routes.put("/api/auth/wecal/bind/phone", r -> {
            String uid = user(r);
            if (uid == null) {
                return relogin();
            }
            if (!checkCode(r.get("phone"), r.get("key"))) {
                return AppServer.reply(1005, "wrong code", null);
            }
            String owner = names.get(r.get("phone"));
            if (owner != null && !owner.equals(uid)) {
                return AppServer.reply(1015, "phone already bound", null);
            }
            names.put(r.get("phone"), uid);
            users.get(uid).put("mobile_phone", r.get("phone")).put("mobile_phone_verified", 1).put("area_code", r.get("area_code"));
            if (!r.get("pwd").isEmpty()) {
                setPassword(uid, r.get("pwd"));
            }
            return session(uid);
        });
        AppServer.Handler bindStatus = r -> {
            String uid = names.get(plain(r.get("name")));
            return AppServer.ok(new JSONObject().put("bind_accounts_status", uid == null ? 0 : 1)
                    .put("bind_accounts_type", uid == null ? 0 : 1)
                    .put("current_accounts_status", uid == null ? 0 : 1).put("current_accounts_type", 1));
        };
        routes.put("/api/auth/partner/bind/status", bindStatus);
        routes.put("/api/partner/bind/status", bindStatus);
        AppServer.Handler oauthBind = r -> {
            String uid = user(r);
            if (uid == null) {
                return relogin();
            }
            String name = "oauth:" + r.get("type") + ":" + r.get("open_id");
            String owner = names.get(name);
            if (owner != null && !owner.equals(uid) && r.path.endsWith("/bind")) {
                return AppServer.reply(1015, "account already bound", null);
            }
            names.put(name, uid);
            users.get(uid).put("openId", r.get("open_id"));
            openAccount(uid, r);
            if (r.path.endsWith("/replace") && "WEIXIN".equals(accountType(r.get("type")))) {
                users.get(uid).put("weixin_replace_time", System.currentTimeMillis());
            }
            return AppServer.ok(new JSONObject().put("nickName", users.get(uid).optString("nk_name")));
        };
        routes.put("/api/auth/oauth/bind", oauthBind);
        routes.put("/api/auth/oauth/replace", oauthBind);
        routes.put("/api/auth/oauth/unbind", r -> {
            String uid = user(r);
            if (uid == null) {
                return relogin();
            }
            names.entrySet().removeIf(e -> e.getKey().startsWith("oauth:") && e.getValue().equals(uid));
            users.get(uid).remove("openId");
            users.get(uid).getJSONObject("open_accounts").remove(r.get("accountType"));
            return AppServer.ok(null);
        });
        routes.put("/api/auth/thirdcalendar/account", r -> {
            String uid = user(r);
            if (uid == null) {
                return relogin();
            }
            thirdCalendars.computeIfAbsent(uid, k -> new JSONArray()).put(new JSONObject()
                    .put("service", r.get("service")).put("user_name", r.get("user_name"))
                    .put("password", r.get("password")).put("service_host", r.get("service_host")));
            return AppServer.ok(null);
        });
    }

    /** The signed-in uid of a request (its acctk, and its uid where sent), or null. */
    synchronized String user(AppServer.Req r) {
        String uid = sessions.get(r.get("acctk"));
        if (uid == null || (!r.get("uid").isEmpty() && !r.get("uid").equals(uid))) {
            return null;
        }
        return uid;
    }

    static String relogin() {
        return AppServer.reply(1004, "session expired, log in again", null);
    }

    /** Looks up a user's info by phone number (null when no account has it). */
    synchronized JSONObject byPhone(String phone) {
        String uid = names.get(phone);
        return uid == null ? null : users.get(uid);
    }

    synchronized JSONObject info(String uid) {
        return users.get(uid);
    }

    private String registerAccount(AppServer.Req r) throws Exception {
        if (r.get("usr").isEmpty()) {
            return AppServer.reply(1002, "empty account", null);
        }
        if (names.containsKey(r.get("usr"))) {
            return AppServer.reply(1005, "account exists", null);
        }
        String uid = create(r.get("usr"), r.get("pwd"), r.get("area_code"), r.get("nk_name"));
        return session(uid);
    }

    private String create(String name, String password, String areaCode, String nick) throws Exception {
        String uid = String.valueOf(nextUid++);
        // replace_time_limit: a bound WeChat account may be replaced 90 days after the last change
        JSONObject info = new JSONObject().put("uid", uid).put("nk_name", nick).put("avatar", "").put("area_code", areaCode)
                .put("replace_time_limit", 7776000000L).put("open_accounts", new JSONObject());
        if (name.contains("@")) {
            info.put("email", name).put("email_verified", 1);
        } else if (!name.startsWith("oauth:")) {
            info.put("mobile_phone", name).put("mobile_phone_verified", 1);
        }
        users.put(uid, info);
        names.put(name, uid);
        passwords.put(uid, password);
        server.log("account " + uid + " created for " + name);
        return uid;
    }

    /** The third-party account of a request, in user info's open_accounts (type name -> its id). */
    private void openAccount(String uid, AppServer.Req r) throws Exception {
        users.get(uid).getJSONObject("open_accounts").put(accountType(r.get("type")), r.get("open_id"));
    }

    /** The app sends the type as a number (3 WeChat, 5 Facebook, 6 Google, 7 Twitter) or as a name. */
    static String accountType(String type) {
        switch (type) {
            case "3":
                return "WEIXIN";
            case "5":
                return "FACEBOOK";
            case "6":
                return "GOOGLE";
            case "7":
                return "TWITTER";
            default:
                return type;
        }
    }

    private void setPassword(String uid, String password) {
        passwords.put(uid, password);
    }

    private String session(String uid) throws Exception {
        String acctk = UUID.randomUUID().toString().replace("-", "");
        sessions.put(acctk, uid);
        JSONObject data = new JSONObject(users.get(uid).toString()).put("acctk", acctk)
                .put("pwdExists", passwords.get(uid).isEmpty() ? 2 : 1);
        return AppServer.ok(data);
    }

    private String sendCode(AppServer.Req r) {
        return sendCode(plain(r.get("usr")));
    }

    /**
     * The phone number of a code request, which the app sends in EcalendarLib's cipher (AES of
     * key 1: the MD5 of the placeholder app key and "1"); text that isn't in it stays as sent.
     */
    static String plain(String usr) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest("APP_KEY_PLACEHOLDER1".getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(usr)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return usr;
        }
    }

    private String sendCode(String name) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(name, code);
        server.log("SMS code for " + name + ": " + code);
        return AppServer.ok(null);
    }

    private boolean checkCode(String name, String code) {
        return !code.isEmpty() && code.equals(codes.get(plain(name)));
    }
}
