/*
 * Explains and performs unbinding of the WeChat login from the current account. onCreate shows the
 * bound WeChat user name, a QQ group link and a problem-report link. It disables the unbind button
 * in two cases, each with its own explanation. The button opens a confirmation dialog, built once,
 * whose positive choice goes to UnbindClickListener, while the OAuthBindManager result goes to
 * UnbindCallback.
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
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.social.OAuthBindManager;
import cn.ralvitor.ecalendar.settings.MySecretaryActivity;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.preferences.WeixinTokenStore;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class UnbindTipActivity extends EFragmentActivity implements View.OnClickListener {

    Context context;
    Activity activity;

    private View backButton;
    private Button doneButton;
    private TextView bindTipView, remindView, qqView, problemReportView, titleView,cannotUnbindView;
    private ImageView iconView;

    SimpleProgressDialog loadingDialog;
    OAuthBindManager unbindRequester;

    private CustomDialog confirmDialog;

    /**
     * Returning false keeps the status bar opaque on this screen.
     */
    @Override
    protected final boolean isStatusBarTranslucent() {
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this.getApplicationContext();
        setContentView(R.layout.activity_unbind_tip);
        applyStatusBarPadding((ViewGroup) findViewById(R.id.ll_root));
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        iconView = findViewById(R.id.iv_ico);

        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);

        bindTipView = findViewById(R.id.tv_current_bind_tip);
        // The WeChat user name from WeixinTokenStore is appended directly after the tip text, with
        // no separator.
        String bindTip = context.getString(R.string.current_bind_wechat_tip) + WeixinTokenStore.getInstance(context).getUserName();
        bindTipView.setText(bindTip);

        remindView = findViewById(R.id.tv_remind);

        qqView = findViewById(R.id.tv_qq);
        qqView.setOnClickListener(this);
        String text = context.getString(R.string.official_qq_group);
        // The group number is shown in brackets and drawn in a light blue font after the label.
        String num = "【" + AppConfig.qqGroup + "】";
        qqView.setText(Html.fromHtml(text + "<font color=\"#03A9F4\">" + num + "</font>"));
        // The QQ group row is hidden whenever internationalService is on.
        if (ApplicationManager.internationalService) {
            qqView.setVisibility(View.GONE);
        } else {
            qqView.setVisibility(View.VISIBLE);
        }

        problemReportView = findViewById(R.id.tv_problem_report);
        problemReportView.setOnClickListener(this);
        String user =  context.getString(R.string.user);
        String report= "【" + context.getString(R.string.problem_report) + "】";
        // Only the bracketed report label is coloured, so it reads as the link part of the line.
        problemReportView.setText(Html.fromHtml(user+ "<font color=\"#03A9F4\">" + report + "</font>"));

        cannotUnbindView = (TextView)findViewById(R.id.tv_can_not_unbind);

        loadingDialog = new SimpleProgressDialog(activity);
        // An accounts type of 2 combined with the "WeixinLogin" login type is the first case where
        // unbinding is refused.
        int uidCount = AccountPrefs.getInstance(context).getAccountsType();
        String log = SyncPreferences.getInstance(context).getNickname();
        MLog.d("uidCount" + uidCount + " loginType" + log);
        // When this check and the next both apply, the button stays disabled and the later message
        // replaces this one.
        if( uidCount == 2 && AccountPrefs.getInstance(context).getLoginType().equals("WeixinLogin")){
            MLog.e("C1账号类型且是微信登录的不允许解绑微信");
            doneButton.setEnabled(false);
            cannotUnbindView.setText(R.string.c1_cannot_unbind_wechat);
            cannotUnbindView.setVisibility(View.VISIBLE);
        }

        // Also refused when AccountPrefs reports no binding, so a disabled button means at least
        // one of these two checks applied.
        if(!AccountPrefs.getInstance(context).isUserBind()){
            MLog.e("仅仅是微信号登录的，没有绑定，就不能解绑");
            doneButton.setEnabled(false);
            cannotUnbindView.setVisibility(View.VISIBLE);
            cannotUnbindView.setText(R.string.single_wechat_cannot_unbind_wechat);
        }

        // The callback is attached here, before the user can confirm from the dialog.
        unbindRequester = new OAuthBindManager();
        unbindRequester.setUnbindCallback(new UnbindCallback(this));

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();

        } else if (i == R.id.btn_done) {
            // Built on first use and then reused, so the message chosen below is fixed for the
            // life of this screen.
            if (confirmDialog == null) {
                confirmDialog = new CustomDialog(activity);
                confirmDialog.setTipText(getResources().getString(R.string.warn));
                String tip;
                // Accounts type 1 gets the unbind_c0_wechat warning, and every other value gets
                // the unbind_c1_wechat warning.
                if (AccountPrefs.getInstance(context).getAccountsType() == 1) {
                    tip = getResources().getString(R.string.unbind_c0_wechat);
                } else {
                    tip = getResources().getString(R.string.unbind_c1_wechat);
                }
                confirmDialog.setMessage(tip);
                confirmDialog.setPositiveButton(getResources().getString(R.string.unbind), new UnbindClickListener(this));
                confirmDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
            }
            confirmDialog.show();

        } else if (i == R.id.tv_qq) {
            // Opens AppConfig.qqGroupUrl in the app's own web view rather than an outside browser.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("webUrl", AppConfig.qqGroupUrl);
            activity.startActivity(intent);

        } else if (i == R.id.tv_problem_report) {
            Intent intent = new Intent(activity, MySecretaryActivity.class);
            startActivity(intent);
        }
    }

}
