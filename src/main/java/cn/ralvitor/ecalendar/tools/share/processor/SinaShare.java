/*
 * Shares to Sina Weibo. It first builds a text message whose weighted length stays within 130,
 * with ASCII counted at half weight. If a Sina token exists, it posts SinaShareTask on the host
 * handler. Otherwise it puts the message and both image values in SinaTokenActivity's static
 * parameter map and starts a Sina login. Every error code reaches the listener as type 0.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.OauthTokenManager;
import cn.ralvitor.ecalendar.sync.account.wnl.login.SinaTokenActivity;
import cn.ralvitor.ecalendar.tools.share.ShareState;

public final class SinaShare extends ShareProcessor {
    /**
     * Built by doShare and read later by SinaShareTask on the handler thread.
     */
    String shareMessage = "";
    int retryCount = 0;

    public SinaShare(ShareState state) {
        super(state);
        shareType = 1;
    }

    @Override
    public boolean canShare() {
        return true;
    }

    @Override
    public void doShare() {

        // Cleared so a failed build never leaves the previous share's text behind.
        shareMessage = "";

        // The link is added only when it is non-empty and differs from the website URL. Otherwise
        // an empty link is passed.
        if (!TextUtils.isEmpty(contentUrl)
                && !contentUrl.equals(AppConfig.websiteUrl)) {
            // oneMessage takes priority over contentBody as the text.
            shareMessage = buildShareMessage(TextUtils.isEmpty(oneMessage) ? contentBody
                            : oneMessage, // 作为文字内容
                    contentUrl); // url
        } else {
            shareMessage = buildShareMessage(TextUtils.isEmpty(oneMessage) ? contentBody
                            : oneMessage, // 作为文字内容
                    "");
        }

        OauthTokenManager oauthTokenManager = new OauthTokenManager(host.activity);
        onError(200);
        // If a token exists, the share runs through SinaShareTask. If not, the parameters are
        // handed to the login screen.
        if (oauthTokenManager.isAuthorized(OauthTokenManager.SINA_TYPE)) { // 有新浪授权
            host.handler.post(new SinaShareTask(this));
        } else {
            String message = shareMessage;
            String localImage = host.textShareUrl;
            String netImage = host.imageShareUrl;
            // The map is static and shared, so it is cleared first to drop keys left by an earlier
            // share.
            SinaTokenActivity.shareParams.clear();
            SinaTokenActivity.shareParams.put("shareMsg", message);
            SinaTokenActivity.shareParams.put("localImg", localImage);
            SinaTokenActivity.shareParams.put("netImg", netImage);
            new OauthTokenManager(activity).launchSinaLogin(new SinaLoginListener(this));
        }

    }

    private static String buildShareMessage(String text, String link) {
        if (TextUtils.isEmpty(text))
            text = "";
        String message;
        // The weighted budget is 130. Text and link are kept whole when they fit, or when the link
        // alone exceeds it. Otherwise the text is cut so text + "......" + link weighs 110, with
        // no newline. Example: 200 CJK chars and a 40-char ASCII link give linkWeight = 46 * 0.5 = 23,
        // so 87 chars are kept: 87 + 23 = 110.
        if (countWeightedLength(text + link) <= 130L)
            message = text + "\n" + link;
        else if (countWeightedLength(link) > 130L)
            message = text + "\n" + link;
        else {
            int linkWeight = (int) countWeightedLength("......" + link);
            // When "......" plus the link already weigh 110 or more, nothing is left for text, so
            // both are kept whole with a newline.
            if (linkWeight >= 110)
                message = text + "\n" + link;
            else
                message = text.substring(0, (int) Math.min(
                        countWeightedLengthUpTo(text, linkWeight), text.length())) + "......"
                        + link;
        }
        return message;
    }

    private static long countWeightedLength(CharSequence text) {
        // Weight: chars 1 to 126 count 0.5, and any other char, including 0 and 127, counts 1.0.
        double weight = 0.0D;
        int i = 0;
        for (int j = text.length(); i < j; i++) {
            char ch = text.charAt(i);
            if (ch > 0 && ch < 127)
                weight += 0.5D;
            else
                weight += 1.0D;
        }

        // The total is rounded half up. For example, "abc" weighs 1.5 and gives 2, and "ab" gives
        // 1.
        return Math.round(weight);
    }

    // 返回加权长度达到 110 - limit 时经过的字符数
    private static long countWeightedLengthUpTo(CharSequence text,
                                                int limit) {
        // Counts chars until the weight reaches 110 - limit. charAt would throw if text ran out
        // first; called from buildShareMessage, text always weighs more than that gap.
        double weight = 0.0D;
        long count = 0L;
        int i = 0;
        // For example, with limit 23 and CJK text, the loop stops after 87 chars at weight 87.0.
        while (weight < 110 - limit) {
            char ch = text.charAt(i);
            i++;
            count++;
            if (ch > 0 && ch < 127)
                weight += 0.5D;
            else
                weight += 1.0D;
        }
        return count;
    }

    @Override
    public void onShared(final String channel) {
        super.onShared(channel);
        // listener is optional here, unlike in the QQ and Qzone classes.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onError(int what) {
        // The passed code is dropped, so the listener always gets type 0 with an empty message.
        if (listener != null) {
            listener.onError(0, "");
        }
    }
}
