/*
 * About screen that shows the installed version name and hides either the international or the
 * China contact block depending on ApplicationManager.internationalService. It handles taps on
 * back, the logo and the group number. Quick repeated taps on the logo open a dialog listing
 * package, user id, channel, version, OS, device and display details. Those taps are counted
 * through clickCount and lastClickTime, which persist across onClick calls.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.app.AppVersionInfo;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

/**
 * 软件信息界面
 *
 */
public class AboutActivity extends EFragmentActivity implements View.OnClickListener {
    private LinearLayout rootLayout;
    private View backButton;
    TextView versionText;
    private RelativeLayout internationalLayout, chinaLayout;
    ImageView logoImage;
    /**
     * Taps on the logo counted within the current window. It is reset to 0 when a tap comes more
     * than clickInterval after lastClickTime.
     */
    int clickCount = 0;
    /**
     * Time of the first tap in the current window. It only moves on a reset, so the window runs
     * from that first tap, not from the latest one.
     */
    long lastClickTime = 0;
    /**
     * Window length in milliseconds, compared against differences of System.currentTimeMillis().
     */
    final long clickInterval = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.TextView_version);
        internationalLayout = (RelativeLayout) findViewById(R.id.tv_international);
        chinaLayout = (RelativeLayout) findViewById(R.id.tv_china);

        logoImage = (ImageView) findViewById(R.id.imageView2);
        logoImage.setOnClickListener(this);

        //QQ群
        TextView tvQQNumber = (TextView) findViewById(R.id.tv_about_qq_number);
        tvQQNumber.setOnClickListener(this);
        // Underlining the paint makes the group number read as a tappable link, and anti-aliasing
        // keeps the underline smooth.
        tvQQNumber.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvQQNumber.getPaint().setAntiAlias(true);

        PackageManager pm = getPackageManager();
        // If the package lookup fails, the exception is printed and pi stays null, so the version
        // label is set to an empty string instead of "v" plus a version name.
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText(pi != null ? "v" + pi.versionName : "");
        // Only one of the two contact layouts stays visible: the China one is hidden for the
        // international service, otherwise the international one is hidden.
        if (ApplicationManager.internationalService) {
            chinaLayout.setVisibility(View.GONE);
        } else {
            internationalLayout.setVisibility(View.GONE);
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.imageView2://测试逻辑
                long clickTime = System.currentTimeMillis();
                // Example: taps at t, t+200, t+400, t+600 and t+800 ms give counts 0, 1, 2, 3, 4,
                // so the fifth tap opens the dialog. A sixth quick tap makes 5 and opens nothing.
                // Any tap more than 1000 ms after t starts over at 0. The first tap after launch
                // resets, because lastClickTime starts at 0.
                if (clickTime - lastClickTime > clickInterval) {
                    clickCount = 0;
                    lastClickTime = clickTime;
                } else {
                    clickCount++;
                }
                if (clickCount == 4) {
                    final CustomDialog dialog = new CustomDialog(AboutActivity.this);
                    // Outside touches are turned off, so the OK button handler below is the way
                    // this dialog is meant to be closed.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.disableTouchDismiss();
                    dialog.setPositiveButton("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setTipText("Confirm Information");
                    AppVersionInfo appVersionInfo = new AppVersionInfo(getApplicationContext());
                    // Opening the dialog also sets the scroll-hint-shown preference back to false,
                    // a side effect beyond showing the information.
                    CalendarPrefs.getInstance(getApplicationContext()).setScrollHintShown(false);
                    StringBuilder sbMessage = new StringBuilder();
                    // Every line is built from live values except the last three, which are fixed
                    // text.
                    sbMessage.append("Package: ").append(getPackageName()).append("\n")
                            .append("Uid: ").append(SyncPreferences.getInstance(getApplicationContext()).getUserId()).append("\n")
                            .append("Channel: ").append(AppVersionInfo.getChannelName(getApplicationContext())).append("\n")
                            .append("VersionCode: ").append(appVersionInfo.getVersionCode()).append("\n")
                            .append("VersionName: ").append(appVersionInfo.getVersionName()).append("\n")
                            .append("OSVersion: ").append(Build.VERSION.RELEASE).append("\n")
                            .append("Brand: ").append(Build.BRAND + " " + Build.DEVICE).append("\n")
                            .append("Revolution: ").append(getResources().getDisplayMetrics().widthPixels)
                            .append("x").append(getResources().getDisplayMetrics().heightPixels)
                            .append(", Density:").append(getResources().getDisplayMetrics().density)
                            .append(", DensityDpi:").append(getResources().getDisplayMetrics().densityDpi).append("\n")
                            .append("ReleaseTime: 2017/10/14").append("\n")
                            .append("DevelopMode: false").append("\n")
                            .append("TEST_API_MODE: false");
                    dialog.setMessage(sbMessage.toString());
                    dialog.show();
                }

                break;

            case R.id.tv_about_qq_number:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("webUrl", "http://jq.qq.com/?_wv=1027&k=EXAMPLE00");
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
