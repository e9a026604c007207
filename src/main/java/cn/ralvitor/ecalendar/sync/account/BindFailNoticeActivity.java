/*
 * Shows why binding an account failed: start() passes a fail type in the Intent, and onCreate
 * reads it back to pick the message and fill in the contact and problem-report rows. Fail type 3
 * names the phone account in the message. Any other value, including the default 0 when the extra
 * is missing, names WeChat. Tapping the back button closes the page, the group rows open the group
 * link in WebViewActivity, and the report rows open MySecretaryActivity.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.settings.MySecretaryActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

/**
 * 绑定/换绑失败提示页
 */
public class BindFailNoticeActivity extends EFragmentActivity implements View.OnClickListener {
    private Activity activity;
    private Context appContext;

    private View btnBack;

    private TextView tvTitle;
    private TextView tvProblemDec;
    private TextView tvQq;
    private TextView tvProblemReport;
    private TextView tvQq2;
    private TextView tvProblemReport2;

    private int failType = 0;

    /**
     * Launches this page from the given activity; typeFail travels under the "failType" key, the
     * same key onCreate reads.
     */
    public static void start(Activity activity, int typeFail) {
        Intent intent = new Intent(activity, BindFailNoticeActivity.class);
        intent.putExtra("failType", typeFail);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = getApplicationContext();
        setContentView(R.layout.activity_bind_fail_notice);

        // A missing extra falls back to 0, which takes the WeChat branch below.
        failType = getIntent().getIntExtra("failType", 0);
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvProblemDec = (TextView) findViewById(R.id.tv_problem_dec);

        tvQq = (TextView) findViewById(R.id.tv_qq);
        tvQq.setOnClickListener(this);
        tvQq2 = (TextView) findViewById(R.id.tv_qq2);
        tvQq2.setOnClickListener(this);
        String qqDec = appContext.getString(R.string.official_qq_group);
        // The group number is wrapped in 【】 and rendered with the label through Html.fromHtml, so
        // only the bracketed part is tinted #B62F15.
        String qqnumber = "【" + AppConfig.qqGroup + "】";
        tvQq.setText(Html.fromHtml(qqDec + "<font color=\"#B62F15\">" + qqnumber + "</font>"));
        tvQq2.setText(Html.fromHtml(qqDec + "<font color=\"#B62F15\">" + qqnumber + "</font>"));
        // These visibility settings are provisional: the end of onCreate hides the first row again
        // and recomputes the second.
        tvQq.setVisibility(ApplicationManager.internationalService ? View.GONE : View.VISIBLE);
        tvQq2.setVisibility(ApplicationManager.internationalService ? View.GONE : View.VISIBLE);

        tvProblemReport = (TextView) findViewById(R.id.tv_problem_report);
        tvProblemReport.setOnClickListener(this);
        tvProblemReport2 = (TextView) findViewById(R.id.tv_problem_report2);
        tvProblemReport2.setOnClickListener(this);
        String user = appContext.getString(R.string.user);
        String report = "【" + appContext.getString(R.string.problem_report) + "】";
        tvProblemReport.setText(Html.fromHtml(user + "<font color=\"#B62F15\">" + report + "</font>"));
        tvProblemReport2.setText(Html.fromHtml(user + "<font color=\"#B62F15\">" + report + "</font>"));

        String hasBind;

        // Both format arguments take the same account name, so for failType 3 the message names
        // the phone account twice; for example failType 0 fills both with the WeChat name.
        if (failType == 3) {
            hasBind = String.format(activity.getString(R.string.has_bind_other_account_error),
                    activity.getString(R.string.user_phone), activity.getString(R.string.user_phone));
        } else {
            hasBind = String.format(activity.getString(R.string.has_bind_other_account_error),
                    activity.getString(R.string.wechat), activity.getString(R.string.wechat));
        }
        tvProblemDec.setText(hasBind);

        // Final visibility: the first group and report rows stay hidden, the second report row
        // always shows, and the second group row shows only when internationalService is false.
        tvQq.setVisibility(View.GONE);
        tvProblemReport.setVisibility(View.GONE);
        tvQq2.setVisibility(ApplicationManager.internationalService ? View.GONE : View.VISIBLE);
        tvProblemReport2.setVisibility(View.VISIBLE);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each pair of duplicate rows shares one case so both copies act the same; other view ids
        // fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                activity.finish();
                break;
            case R.id.tv_qq:
            case R.id.tv_qq2:
                Intent qqIntent = new Intent(appContext, WebViewActivity.class);
                // The group link goes into the Intent under the "webUrl" key.
                qqIntent.putExtra("webUrl", AppConfig.qqGroupUrl);
                activity.startActivity(qqIntent);
                break;
            case R.id.tv_problem_report:
            case R.id.tv_problem_report2:
                activity.startActivity(new Intent(activity, MySecretaryActivity.class));
                break;
        }
    }
}
