/*
 * Posts a text share straight to Facebook's feed or Twitter's status update, using access tokens
 * read from their token stores. Each share method checks for a token and builds the request
 * parameters. It then hands the reply text to report, which judges success by an "id" field.
 * Twitter requests go through twitterPost, signed by oauthHeader. Body and signature share encode,
 * so both are percent-encoded the same way.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.preferences.TwitterTokenStore;
import cn.ralvitor.ecalendar.tools.facebook.FacebookTokenStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Direct posts to Facebook and Twitter with the tokens their login screens stored. Both calls
 * block and report to the callback on the calling thread.
 */
public final class ShareUtils {
    public static final int FACEBOOK = 5;
    public static final int TWITTER = 7;

    private static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    private static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

    /**
     * True when the channel (5 Facebook, 7 Twitter) has a stored, unexpired token.
     */
    public static boolean isShareEnabled(Context context, int channel) {
        if (channel == FACEBOOK) {
            FacebookTokenStore store = FacebookTokenStore.getInstance(context.getApplicationContext());
            long expire = store.getExpireTime();
            // An expire time of zero or less counts as no expiry; otherwise it must lie in the
            // future, compared in milliseconds.
            return !TextUtils.isEmpty(store.getToken()) && (expire <= 0 || expire > System.currentTimeMillis());
        } else if (channel == TWITTER) {
            TwitterTokenStore store = TwitterTokenStore.getInstance(context.getApplicationContext());
            // Twitter needs both the token and its secret, since the secret is the second half of
            // the signing key.
            return !TextUtils.isEmpty(store.getToken()) && !TextUtils.isEmpty(store.getSecret());
        }
        return false;
    }

    public static void shareToFacebook(Context context, String message, String picture, String link, ShareCallback callback) {
        FacebookTokenStore store = FacebookTokenStore.getInstance(context.getApplicationContext());
        if (TextUtils.isEmpty(store.getToken())) {
            callback.onError("");
            return;
        }
        Hashtable<String, String> params = new Hashtable<>();
        params.put("access_token", store.getToken());
        // Hashtable rejects null values, so a null message is sent as an empty string; link and
        // picture are left out when empty.
        params.put("message", message == null ? "" : message);
        if (!TextUtils.isEmpty(link)) {
            params.put("link", link);
        }
        // Only picture values starting with "http" are sent, so a local file path never reaches
        // the feed.
        if (!TextUtils.isEmpty(picture) && picture.startsWith("http")) {
            params.put("picture", picture);
        }
        report(NetworkUtils.getInstance().httpPost("https://graph.facebook.com/v2.3/me/feed", params), callback);
    }

    public static void shareToTwitter(Context context, String message, String picture, String link, ShareCallback callback) {
        TwitterTokenStore store = TwitterTokenStore.getInstance(context.getApplicationContext());
        if (TextUtils.isEmpty(store.getToken())) {
            callback.onError("");
            return;
        }
        // Twitter takes a single status text, so the link is appended after a space: "Hi" and link
        // L give "Hi L".
        String status = TextUtils.isEmpty(link) ? message : message + " " + link;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("status", status);
        report(twitterPost("https://api.twitter.com/1.1/statuses/update.json", params, store.getToken(), store.getSecret()), callback);
    }

    /**
     * A form POST to the Twitter API signed with OAuth 1.0a. Parameters named oauth_* go into the
     * Authorization header, the others into the body. Returns the reply body, or null.
     */
    public static String twitterPost(String url, Map<String, String> params, String token, String tokenSecret) {
        try {
            StringBuilder body = new StringBuilder();
            // The oauth_* entries are skipped here because oauthHeader puts them in the
            // Authorization header instead.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().startsWith("oauth_")) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                // The body uses the same encode as the signature base string, so the server can
                // rebuild the same signature from what it receives.
                body.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Authorization", oauthHeader("POST", url, params, token, tokenSecret));
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Replies of 400 and above are read from the error stream, so Twitter's error body
            // reaches report and becomes the onError text; a null stream leaves an empty reply.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both services answer a created post with its "id"; anything else is an error.
     */
    private static void report(String reply, ShareCallback callback) {
        try {
            // A reply that is not JSON throws here and falls through to onError with the raw text.
            if (!TextUtils.isEmpty(reply) && new JSONObject(reply).has("id")) {
                callback.onSuccess();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onError(reply == null ? "" : reply);
    }

    /**
     * OAuth 1.0a header (HMAC-SHA1); params are the request's own parameters, oauth_* ones
     * (oauth_callback, oauth_verifier) included.
     */
    static String oauthHeader(String method, String url, Map<String, String> params, String token, String tokenSecret) throws Exception {
        TreeMap<String, String> oauth = new TreeMap<>();
        oauth.put("oauth_consumer_key", TWITTER_CONSUMER_KEY);
        oauth.put("oauth_nonce", Long.toHexString(new SecureRandom().nextLong()));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        if (!TextUtils.isEmpty(token)) {
            oauth.put("oauth_token", token);
        }
        oauth.put("oauth_version", "1.0");
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().startsWith("oauth_")) {
                oauth.put(e.getKey(), e.getValue());
            }
        }
        // Request and oauth parameters are merged for signing; putAll lets an oauth value replace
        // a request parameter of the same name, and the TreeMap keeps keys sorted as the base
        // string needs.
        TreeMap<String, String> all = new TreeMap<>(params);
        all.putAll(oauth);
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (signed.length() > 0) {
                signed.append('&');
            }
            signed.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        // The base string is the method, the URL and the parameter string, each encoded and joined
        // by "&"; the parameter string is thus encoded twice, so "a b" becomes a%20b and then
        // a%2520b.
        String base = method + "&" + encode(url) + "&" + encode(signed.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        // The signing key is the encoded consumer secret, "&", then the encoded token secret; a
        // null token secret is encoded as empty, so the key ends in "&".
        mac.init(new SecretKeySpec((encode(TWITTER_CONSUMER_SECRET) + "&" + encode(tokenSecret)).getBytes("UTF-8"), "HmacSHA1"));
        // The signature is added only after the base string is built, so it is never part of what
        // it signs; NO_WRAP keeps the value on one line for the header.
        oauth.put("oauth_signature", Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP));
        StringBuilder header = new StringBuilder("OAuth ");
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            // "OAuth " is six characters long, so a separator goes before every entry but the
            // first.
            if (header.length() > 6) {
                header.append(", ");
            }
            header.append(encode(e.getKey())).append("=\"").append(encode(e.getValue())).append('"');
        }
        return header.toString();
    }

    private static String encode(String s) throws java.io.UnsupportedEncodingException {
        // URLEncoder does form encoding; the replacements turn it into the percent-encoding OAuth
        // uses, so "a b*~" goes from "a+b*%7E" to "a%20b%2A~". A literal "+" has already become
        // %2B, so only spaces turn into %20.
        return URLEncoder.encode(s == null ? "" : s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
