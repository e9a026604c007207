package cn.ralvitor.ecalendar.tools.share.processor;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.OauthTokenManager;
import cn.ralvitor.ecalendar.sync.account.wnl.login.SinaTokenActivity;
import cn.ralvitor.ecalendar.tools.share.ShareState;

public final class SinaShare extends ShareProcessor {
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

        shareMessage = "";

        // The link is passed only when it differs from the default website URL; otherwise an empty
        // link is used.
        if (!TextUtils.isEmpty(contentUrl)
                && !contentUrl.equals(AppConfig.websiteUrl)) {
            // oneMessage takes precedence over contentBody as the post text.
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
        // If authorized, the share runs on the host handler. Otherwise the parameters go into
        // SinaTokenActivity.shareParams, cleared first so earlier values don't carry over, before
        // login starts.
        if (oauthTokenManager.isAuthorized(OauthTokenManager.SINA_TYPE)) { // 有新浪授权
            host.handler.post(new SinaShareTask(this));
        } else {
            String message = shareMessage;
            String localImage = host.textShareUrl;
            String netImage = host.imageShareUrl;
            SinaTokenActivity.shareParams.clear();
            SinaTokenActivity.shareParams.put("shareMsg", message);
            SinaTokenActivity.shareParams.put("localImg", localImage);
            SinaTokenActivity.shareParams.put("netImg", netImage);
            new OauthTokenManager(activity).launchSinaLogin(new SinaLoginListener(this));
        }

    }

    private static String buildShareMessage(String s, String s1) {
        if (TextUtils.isEmpty(s))
            s = "";
        String s2;
        // The weighted budget is 130. Text and link are kept whole when they fit, or when the link
        // alone exceeds it. Otherwise the text is cut so text + "......" + link weighs 110, with
        // no newline. Example: 200 CJK chars and a 40-char ASCII link give k = 46 * 0.5 = 23, so
        // 87 chars are kept: 87 + 23 = 110.
        if (countWeightedLength(s + s1) <= 130L)
            s2 = s + "\n" + s1;
        else if (countWeightedLength(s1) > 130L)
            s2 = s + "\n" + s1;
        else {
            int k = (int) countWeightedLength("......" + s1);
            // When the link with its dots weighs 110 or more there is no room to trim, so the text
            // is kept whole.
            if (k >= 110)
                s2 = s + "\n" + s1;
            else
                s2 = s.substring(0, (int) Math.min(
                        countWeightedLengthUpTo(s, k), s.length())) + "......"
                        + s1;
        }
        return s2;
    }

    /**
     * Chars 1..126 weigh 0.5 and every other char weighs 1. The sum is rounded half up: "abc" =
     * 1.5, rounded to 2.
     */
    private static long countWeightedLength(CharSequence charsequence) {
        double d1 = 0.0D;
        int i = 0;
        for (int j = charsequence.length(); i < j; i++) {
            char c1 = charsequence.charAt(i);
            if (c1 > 0 && c1 < 127)
                d1 += 0.5D;
            else
                d1 += 1.0D;
        }

        return Math.round(d1);
    }

    // 返回加权长度达到 110 - limit 时经过的字符数
    private static long countWeightedLengthUpTo(CharSequence charsequence,
                                                int limit) {
        // Counts chars until the weight reaches 110 - limit. charAt would throw if s ran out
        // first; called from buildShareMessage, s always weighs more than that gap.
        double l = 0.0D;
        long count = 0L;
        int i = 0;
        while (l < 110 - limit) {
            char c1 = charsequence.charAt(i);
            i++;
            count++;
            if (c1 > 0 && c1 < 127)
                l += 0.5D;
            else
                l += 1.0D;
        }
        return count;
    }

    @Override
    public void onShared(final String channel) {
        super.onShared(channel);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onError(int what) {
        if (listener != null) {
            // Every failure reaches the listener as type 0 with an empty message, whatever what
            // is.
            listener.onError(0, "");
        }
    }
}
