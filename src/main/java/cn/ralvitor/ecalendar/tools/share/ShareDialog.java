/*
 * Presents a full-screen share menu and sends each tapped target down its own channel: system SMS,
 * email or send intents, Google+, Facebook and Twitter (a background thread or an OAuth activity),
 * or ShareProcessor subclasses that read a process-wide ShareState. Callers set content with share
 * or setShareContent before the user taps; those calls store title, link and image path on the
 * dialog and copy them into ShareState. Results from threads and processors come back as numbered
 * messages on ShareMessageHandler, which turns them into toasts and a progress dialog. Most taps
 * end by dismissing the dialog.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.facebook.OauthFaceBookActivity;
import cn.ralvitor.ecalendar.tools.share.processor.QqShare;
import cn.ralvitor.ecalendar.tools.share.processor.QzoneShare;
import cn.ralvitor.ecalendar.tools.share.processor.ShareProcessor;
import cn.ralvitor.ecalendar.tools.share.processor.SinaShare;
import cn.ralvitor.ecalendar.tools.share.processor.WeChatSimpleShareTask;
import cn.ralvitor.ecalendar.tools.share.processor.WeixinShare;
import cn.ralvitor.ecalendar.tools.twitter.OauthTwitterActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.nio.charset.Charset;

public final class ShareDialog extends Dialog implements View.OnClickListener {
    Activity activity;
    Context context;
    private LinearLayout emailLayout;
    private LinearLayout facebookLayout;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the dialog must be
     * built on a thread with a Looper for background callbacks to reach the UI.
     */
    Handler handler = new ShareMessageHandler(this);
    private ViewGroup mainLayout;
    private LinearLayout otherLayout;
    private LinearLayout otherMainlandLayout;
    /**
     * Created lazily by ShareMessageHandler on what 3 and reused afterwards.
     */
    ProgressDialog progressDialog = null;
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout smsLayout;
    private ViewGroup globalLayout1, globalLayout2, mainland1Layout, mainland2Layout;
    private LinearLayout googleLayout;
    private LinearLayout twitterLayout;
    /**
     * Same object as ShareState.instance, shared by every ShareDialog in the process.
     */
    private ShareState shareParams;
    private String text, appName = "";
    private LinearLayout weiboLayout;
    /**
     * Package-visible so the share tasks, callbacks and handler can read them; url keeps its last
     * value when a later setShareContent call passes an empty link.
     */
    String title, url, imagePath;
    private LinearLayout wxFriendLayout;
    private LinearLayout wxTimelineLayout;
    /**
     * When set, the WeChat targets use WeChatSimpleShareTask instead of WeixinShare.
     */
    private boolean simpleMode = false;

    public ShareDialog(Activity activity) {
        super(activity, R.style.transcutestyle);
        // The application context outlives the activity; intents started from it need
        // FLAG_ACTIVITY_NEW_TASK, which is why the SMS and send intents set flag 268435456.
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.setContentView(R.layout.share_popwindow);
        // The shared state and its WeChat and Tencent clients are created once per process by the
        // first dialog; later dialogs reuse them.
        if (ShareState.instance == null) {
            ShareState.instance = new ShareState();
            ShareState.instance.context = activity.getApplicationContext();
            ShareState.instance.wxAppId = "YOUR_WECHAT_APP_ID";
            ShareState.instance.wxApi = WXAPIFactory.createWXAPI(ShareState.instance.context, ShareState.instance.wxAppId, true);
            ShareState.instance.wxApi.registerApp(ShareState.instance.wxAppId);
            ShareState.instance.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", ShareState.instance.context);
            ShareState.instance.database = CalendarDatabase.getInstance(activity.getApplicationContext());
        }
        // Each new dialog repoints the shared state at its own activity and handler, so the newest
        // dialog receives messages sent through ShareState.
        ShareState.instance.activity = activity;
        this.shareParams = ShareState.instance;
        this.shareParams.handler = handler;
        this.mainLayout = ((ViewGroup) findViewById(R.id.layout_main));
        this.mainLayout.setOnClickListener(this);
        this.smsLayout = ((LinearLayout) findViewById(R.id.ll_sms));
        this.emailLayout = ((LinearLayout) findViewById(R.id.ll_email));
        this.otherLayout = ((LinearLayout) findViewById(R.id.ll_other));
        this.facebookLayout = ((LinearLayout) findViewById(R.id.ll_facebook));
        this.googleLayout = ((LinearLayout) findViewById(R.id.ll_google));
        this.twitterLayout = ((LinearLayout) findViewById(R.id.ll_twitter));
        this.smsLayout.setOnClickListener(this);
        this.emailLayout.setOnClickListener(this);
        this.otherLayout.setOnClickListener(this);
        this.facebookLayout.setOnClickListener(this);
        this.googleLayout.setOnClickListener(this);
        this.twitterLayout.setOnClickListener(this);
        this.globalLayout1 = ((ViewGroup) findViewById(R.id.ll_global1));
        this.globalLayout2 = ((ViewGroup) findViewById(R.id.ll_global2));
        this.wxTimelineLayout = ((LinearLayout) findViewById(R.id.ll_wx_pyq));
        this.wxFriendLayout = ((LinearLayout) findViewById(R.id.ll_wx_py));
        this.weiboLayout = ((LinearLayout) findViewById(R.id.ll_weibo));
        this.qqLayout = ((LinearLayout) findViewById(R.id.ll_qq));
        this.qzoneLayout = ((LinearLayout) findViewById(R.id.ll_qzone));
        this.otherMainlandLayout = ((LinearLayout) findViewById(R.id.ll_other_mainland));
        this.wxTimelineLayout.setOnClickListener(this);
        this.wxFriendLayout.setOnClickListener(this);
        this.weiboLayout.setOnClickListener(this);
        this.qqLayout.setOnClickListener(this);
        this.qzoneLayout.setOnClickListener(this);
        this.otherMainlandLayout.setOnClickListener(this);
        this.mainland1Layout = ((ViewGroup) findViewById(R.id.ll_mainland1));
        this.mainland2Layout = ((ViewGroup) findViewById(R.id.ll_mainland2));
        // Mainland builds show only the first mainland row; international builds show both global
        // rows. The second mainland row stays hidden in both cases.
        if (!ApplicationManager.internationalService) {
            this.mainland1Layout.setVisibility(View.VISIBLE);
            this.mainland2Layout.setVisibility(View.GONE);
            this.globalLayout1.setVisibility(View.GONE);
            this.globalLayout2.setVisibility(View.GONE);
        } else {
            this.mainland1Layout.setVisibility(View.GONE);
            this.mainland2Layout.setVisibility(View.GONE);
            this.globalLayout1.setVisibility(View.VISIBLE);
            this.globalLayout2.setVisibility(View.VISIBLE);
        }
        // Tapping outside cancels the dialog; taps on the full-screen main layout reach onClick
        // and dismiss it too.
        setCanceledOnTouchOutside(true);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
    }

    /**
     * Must be called before the user taps a WeChat target, since onClick reads the flag at tap
     * time.
     */
    public final void setSimpleMode() {
        this.simpleMode = true;
    }

    /**
     * Uses AppConfig.shareUrl as the link.
     */
    public final void share(String shareContent, String shareTitle, String imagePath) {
        setShareContent(shareContent, shareTitle, imagePath, AppConfig.shareUrl);
    }

    /**
     * Read only by setShareContent, so it must be set before that call to take effect.
     */
    public final void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Resets every ShareState field to an empty or false value and then fills in title, app name,
     * image path and link, so values from an earlier share never reach the processors.
     */
    public final void setShareContent(String shareContent, String shareTitle, String imagePath, String shareLink) {
        this.text = shareContent;
        // An empty title becomes the no_title string, so the dialog's title is never null after
        // this call.
        if (TextUtils.isEmpty(shareTitle)) {
            this.title = this.context.getResources().getString(R.string.no_title);
        } else {
            this.title = shareTitle;
        }
        this.imagePath = imagePath;
        // An empty link leaves the previous url in place, while ShareState.shareLink still
        // receives the empty value.
        if (!TextUtils.isEmpty(shareLink)) {
            this.url = shareLink;
        }
        // updating stays true only while the new values are written.
        this.shareParams.updating = false;
        this.shareParams.contentId = "";
        this.shareParams.appName = "";
        this.shareParams.title = "";
        this.shareParams.imagePath = "";
        this.shareParams.shareLink = "";
        this.shareParams.textShareUrl = "";
        this.shareParams.imageShareUrl = "";
        this.shareParams.textShareUrl = "";
        this.shareParams.imageShareUrl = "";
        this.shareParams.shareTag = "";
        this.shareParams.iconResId = 0;
        this.shareParams.wxSent = false;
        this.shareParams.qqSent = false;
        this.shareParams.weiboSent = false;
        // Falls back to the app_name resource when setAppName was not called or given an empty
        // name.
        String shareAppName = TextUtils.isEmpty(this.appName) ? this.context.getString(R.string.app_name) : this.appName;
        this.shareParams.updating = true;
        this.shareParams.title = TextUtils.isEmpty(this.title) ? "" : this.title;
        this.shareParams.appName = TextUtils.isEmpty(shareAppName) ? "" : shareAppName;
        this.shareParams.imagePath = this.imagePath;
        this.shareParams.shareLink = shareLink;
        this.shareParams.updating = false;
    }

    /**
     * Handles every tappable layout; the Twitter branch with no network returns before dismiss,
     * leaving the dialog open, and every other path, including the main layout, closes it.
     */
    @Override
    @Instrumented
    public final void onClick(View v) {
        // Analytics hook; it runs before any branch so every click is recorded.
        VdsAgent.onClick(this, v);
        if (v == this.smsLayout) {
            // Only the title is sent as the SMS body; the link and image are not included.
            String content = this.title;
            try {
                Intent smsIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
                smsIntent.setFlags(268435456);
                smsIntent.putExtra("sms_body", content);
                context.startActivity(smsIntent);
            } catch (Exception e) {
                e.printStackTrace();
                // Toast duration 1 is LENGTH_LONG.
                Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.settingsActivity_0), 1);
                if (toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
            }
        } else if (v == this.emailLayout) {
            // Covers a title cleared after setShareContent or a tap with no content set.
            if (TextUtils.isEmpty(this.title)) {
                this.title = this.context.getResources().getString(R.string.no_title);
            }
            CalendarUtils.sendEmail(this.activity, "friends@share.example", "", this.title);
        } else if (v == this.otherLayout || v == this.otherMainlandLayout) {
            try {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setFlags(268435456);
                shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "me@share.example");
                // Throws a NullPointerException if no content was set, which the catch below turns
                // into what 8.
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, new String(this.title.getBytes(), Charset.forName("UTF-8")));
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.context.getString(R.string.app_name));
                if (!TextUtils.isEmpty(this.imagePath)) {
                    File f = new File(this.imagePath);
                    shareIntent.setType("image/*");
                    Uri u = Uri.fromFile(f);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, u);
                } else {
                    shareIntent.setType("text/plain");
                }
                context.startActivity(shareIntent);
            } catch (Exception e) {
                // what 8 shows the more_share_10 toast.
                handler.sendEmptyMessage(8);
            }
        } else if (v == this.facebookLayout) {
            // When ShareUtils reports Facebook sharing available, the post runs on a new thread
            // after a "sending" toast (what 5); otherwise the OAuth activity is started with the
            // content in its static fields.
            if (ShareUtils.isShareEnabled(context, 5)) {
                handler.sendEmptyMessage(5);
                new Thread(new FacebookShareTask(this)).start();
            } else {
                OauthFaceBookActivity.oauthToken = this.title;
                OauthFaceBookActivity.oauthUid = this.imagePath;
                OauthFaceBookActivity.oauthName = this.url;
                Intent intent = new Intent(this.activity, OauthFaceBookActivity.class);
                intent.putExtra("requestType", 1);
                this.activity.startActivity(intent);
            }

        } else if (v == this.googleLayout) {
            // Sharing goes ahead only when Play services report SUCCESS; any other status shows
            // the tip toast.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.activity) == ConnectionResult.SUCCESS) {
                GooglePlusShare.share(this.activity, this.title, this.url, this.imagePath);
            } else {
                CalendarUtils.showToast(this.activity, R.string.google_plus_tip);
            }
        } else if (v == this.twitterLayout) {
            // Checked before the enabled test, so with no network neither the task nor the OAuth
            // activity starts.
            if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                CalendarUtils.showToast(context, R.string.netException);
                return;
            }
            if (ShareUtils.isShareEnabled(this.context, 7)) {
                this.handler.sendEmptyMessage(5);
                new Thread(new TwitterShareTask(this)).start();
            } else {
                OauthTwitterActivity.shareTitle = this.title;
                OauthTwitterActivity.shareContent = this.imagePath;
                OauthTwitterActivity.shareImageUrl = this.url;
                Intent intent = new Intent(this.activity, OauthTwitterActivity.class);
                intent.putExtra("requestType", 1);
                this.activity.startActivity(intent);
            }
        } else {
            // Fresh listeners per tap; WeChat gets the error-only listener, so only its failures
            // show a toast, while QQ, Qzone and Weibo get the status listener, which also drives
            // the progress dialog and result toasts.
            ShareStatusListener listener = new ShareStatusListener(this);
            ShareErrorListener errorListener = new ShareErrorListener(this);
            if (v == this.wxFriendLayout) {
                if (this.simpleMode) {
                    // The friend layout passes 0 and the timeline layout passes 1 to the same
                    // processor class.
                    ShareProcessor processor = new WeChatSimpleShareTask(0, this.shareParams);
                    processor.listener = errorListener;
                    processor.startShare();
                } else {
                    ShareProcessor shareProcessor = new WeixinShare(0, this.shareParams);
                    shareProcessor.listener = errorListener;
                    shareProcessor.startShare();
                }
            } else if (v == this.wxTimelineLayout) {
                if (this.simpleMode) {
                    ShareProcessor processor = new WeChatSimpleShareTask(1, this.shareParams);
                    processor.listener = errorListener;
                    processor.startShare();
                } else {
                    ShareProcessor shareProcessor = new WeixinShare(1, this.shareParams);
                    shareProcessor.listener = errorListener;
                    shareProcessor.startShare();
                }
            } else if (v == this.qqLayout) {
                // These processors read content from the shared ShareState filled by
                // setShareContent, not from the dialog's own fields.
                ShareProcessor shareProcessor = new QqShare(this.shareParams);
                shareProcessor.listener = listener;
                shareProcessor.startShare();
            } else if (v == this.qzoneLayout) {
                ShareProcessor shareProcessor = new QzoneShare(this.shareParams);
                shareProcessor.listener = listener;
                shareProcessor.startShare();
            } else if (v == this.weiboLayout) {
                ShareProcessor shareProcessor = new SinaShare(this.shareParams);
                shareProcessor.listener = listener;
                shareProcessor.startShare();
            }
        }
        dismiss();
    }
}
