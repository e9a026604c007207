/*
 * Shows the account currently bound, phone or WeChat, and lets the user start replacing it. The
 * "type" extra indexes the parallel resource arrays, 0 for phone and 1 for WeChat. The "enable"
 * extra decides whether replacement is allowed or whether a cooldown message with the last change
 * time and day limit is shown instead. Pressing done opens PhoneFirstActivity for a phone, or
 * sends a WeChat authorization request and shows a loading dialog. The activity listens on
 * EventBus from onCreate until onDestroy, and LevelState events dismiss that dialog or close the
 * page.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.holder.LevelState;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.settings.MySecretaryActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.sync.preferences.WeixinTokenStore;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

public class ChangeBindTipActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Parallel arrays indexed by type: each holds two entries, so type must be 0 or 1 or the
     * lookups in onCreate throw ArrayIndexOutOfBoundsException.
     */
    public static int[] iconRes = {R.drawable.mobile_round_grey, R.drawable.wechat_round_grey};
    public static int[] titleRes = {R.string.user_phone, R.string.wechat};
    public static int[] tipRes = {R.string.current_bind_mobile_tip, R.string.current_bind_wechat_tip};
    public static int[] replaceRes = {R.string.replace_mobile, R.string.replace_wechat};
    public static int[] remindRes = {R.string.use_new_phone_login_remind, R.string.use_new_wechat_login_remind};
    public static int[] limitRes = {R.string.only_can_change_phone_once_in_three_days, R.string.only_can_change_wechat_once_in_three_days};


    private Activity activity;
    private Context appContext;
    private TextView tvTitle;
    private Button btnDone;

    /**
     * Read from the Intent; when the extras are missing, the defaults are type 0 and enable true.
     */
    public int type = 0;
    public boolean enable = true;

    private TextView tvCurrentBindPhone;
    private TextView tvCurrentBindTip;
    private TextView tvQq;
    private TextView tvProblemReport;
    private TextView tvRemind;
    private View btnBack;
    private ImageView ivIco;
    private TextView tvReplaceTime;
    private TextView tvBindLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = this.getApplicationContext();
        setContentView(R.layout.activity_change_bind_tip);

        type = getIntent().getIntExtra("type", 0);
        enable = getIntent().getBooleanExtra("enable", true);

        applyStatusBarPadding((ViewGroup) findViewById(R.id.ll_root));
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        ivIco = (ImageView) findViewById(R.id.iv_ico);
        ivIco.setImageResource(iconRes[type]);

        btnDone = (Button) findViewById(R.id.btn_done);
        btnDone.setOnClickListener(this);
        btnDone.setText(replaceRes[type]);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(titleRes[type]);

        tvReplaceTime = (TextView) findViewById(R.id.tv_current_replace_time);
        tvBindLimit = (TextView) findViewById(R.id.tv_bind_limit);

        tvRemind = (TextView) findViewById(R.id.tv_remind);
        if (!enable) {
            // When replacement is blocked, the last replace time is read from the phone or WeChat
            // setting matching type and shown as a formatted date.
            long replaceTimeLong = type == 0 ? AccountPrefs.getInstance(appContext).getEtouchReplaceTime() : AccountPrefs.getInstance(appContext).getWeixinReplaceTime();
            String replaceTime = String.format(appContext.getString(type == 0 ? R.string.you_have_changed_phone_at_time : R.string.you_have_changed_wechat_at_time)
                    , CalendarUtils.formatDate(replaceTimeLong));
            tvReplaceTime.setText(replaceTime);

            tvBindLimit = (TextView) findViewById(R.id.tv_bind_limit);
            long limit = AccountPrefs.getInstance(appContext).getReplaceTimeLimit();
            // A stored limit of zero or less falls back to 90 days in milliseconds; the L suffix
            // keeps the product in long, since 90*24*60*60*1000 = 7,776,000,000 exceeds the int
            // range.
            limit = limit <= 0 ? 90L * 24 * 60 * 60 * 1000 : limit;
            // Converts milliseconds to whole days, truncated: a limit of 259,200,000 ms gives 3,
            // and 7,776,000,000 gives 90.
            int limitDay = (int) (limit / (24 * 60 * 60 * 1000));
            tvBindLimit.setText(String.format(getString(limitRes[type]), limitDay));

            tvRemind.setVisibility(View.GONE);
            tvReplaceTime.setVisibility(View.VISIBLE);
            tvBindLimit.setVisibility(View.VISIBLE);
            // The done button is disabled so the replace flow cannot start during the cooldown.
            btnDone.setEnabled(false);
        } else {
            tvRemind.setVisibility(View.VISIBLE);
            tvReplaceTime.setVisibility(View.GONE);
            tvBindLimit.setVisibility(View.GONE);
            btnDone.setEnabled(true);
        }
        tvCurrentBindPhone = (TextView) findViewById(R.id.tv_current_bind_phone);
        tvCurrentBindTip = (TextView) findViewById(R.id.tv_current_bind_tip);
        String tip = appContext.getString(tipRes[type]);
        // Type 0 shows the stored phone number; any other type shows the WeChat user name from
        // WeixinTokenStore.
        if (type == 0) {
            tvCurrentBindPhone.setText(AccountPrefs.getInstance(appContext).getUserPhone());
        } else {
            tvCurrentBindPhone.setText(WeixinTokenStore.getInstance(appContext).getUserName());
        }
        tvCurrentBindTip.setText(tip);
        tvRemind.setText(remindRes[type]);

        tvQq = (TextView) findViewById(R.id.tv_qq);
        tvQq.setOnClickListener(this);
        String qqDec = appContext.getString(R.string.official_qq_group);
        String qqnumber = "【" + AppConfig.qqGroup + "】";
        tvQq.setText(Html.fromHtml(qqDec + "<font color=\"#03A9F4\">" + qqnumber + "</font>"));
        tvQq.setVisibility(ApplicationManager.internationalService ? View.GONE : View.VISIBLE);

        tvProblemReport = (TextView) findViewById(R.id.tv_problem_report);
        tvProblemReport.setOnClickListener(this);
        String user = appContext.getString(R.string.user);
        String report = "【" + appContext.getString(R.string.problem_report) + "】";
        tvProblemReport.setText(Html.fromHtml(user + "<font color=\"#03A9F4\">" + report + "</font>"));

        // The dialog is created before EventBus registration, so onEvent never finds it null.
        loadingDialog = new SimpleProgressDialog(activity);

        EventBus.getDefault().register(this);
    }

    /**
     * Called by EventBus for LevelState posts. Level 1000 closes the page whether enabled is true
     * or false. A disabled state also dismisses the loading dialog first, which is the one path
     * here that closes the dialog shown after a WeChat request.
     */
    public void onEvent(LevelState levelState) {
        if (levelState.enabled) {
            if (levelState.level == 1000) {
                activity.finish();
            }
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (levelState.level == 1000) {
                activity.finish();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_qq:
                Intent qqIntent = new Intent(appContext, WebViewActivity.class);
                qqIntent.putExtra("webUrl", AppConfig.qqGroupUrl);
                activity.startActivity(qqIntent);
                break;
            case R.id.tv_problem_report:
                activity.startActivity(new Intent(activity, MySecretaryActivity.class));
                break;
            case R.id.btn_done:
                // Phone replacement hands off to PhoneFirstActivity with the "TypeReplace" mode
                // and empty strings for the other two arguments.
                if (type == 0) {
                    PhoneFirstActivity.launch(activity, "", "", "TypeReplace");
                } else {
                    IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(appContext, "YOUR_WECHAT_APP_ID", true);
                    // Without the WeChat app installed, only a toast is shown and no dialog
                    // appears.
                    if (mWeixinAPI.isWXAppInstalled()) {
                        mWeixinAPI.registerApp("YOUR_WECHAT_APP_ID");
                        final SendAuth.Req req = new SendAuth.Req();
                        // The request asks for the snsapi_userinfo scope; the loading dialog stays
                        // up until a disabled LevelState dismisses it or the page closes.
                        req.scope = "snsapi_userinfo";
                        req.state = "qweqweqwe";
                        mWeixinAPI.sendReq(req);
                        MLog.d("send requset");
                        loadingDialog.show();
                    } else {
                        CalendarUtils.showToast(this, R.string.wx_not_installed);
                    }
                }
                break;
        }
    }

    private SimpleProgressDialog loadingDialog;

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
