/*
 * Shows the entry screen offering login or registration under a service name, and lets the user
 * toggle the static international/mainland flag. When it is opened from the splash, a jump button
 * replaces the back button. The Ken Burns background is paused and resumed with the activity
 * lifecycle. As on the login screen, onDestroy compares the flag with its value at creation and,
 * if it changed, updates the country code and posts RegionChangedEvent.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.holder.RegionChangedEvent;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.shiftview.KenBurnsView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;
import im.ecloud.ecalendar.pro.R;

public class LoginRegisterActivity extends EFragmentActivity implements View.OnClickListener {
    private KenBurnsView backgroundView;
    private TextView accountNameText, switcherText;
    private boolean initialInternational;

    @Override
    public final int getStatusBarColor() {
        return 0;
    }

    @Override
    protected final boolean isStatusBarTranslucent() {
        return true;
    }

    public static void startFromSplash(Activity activity) {
        Intent intent = new Intent(activity, LoginRegisterActivity.class);
        // Read in onCreate to choose between the jump and back buttons.
        intent.putExtra("from_splash", true);
        activity.startActivity(intent);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginRegisterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);

        RelativeLayout rootLayout = findViewById(R.id.login_register_root);
        applyStatusBarPadding(rootLayout);

        backgroundView = findViewById(R.id.bg);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        accountNameText = findViewById(R.id.account_name);
        accountNameText.setText(getString(ApplicationManager.internationalService ? R.string.wecal_international
                : R.string.wecal_cn));
        switcherText = findViewById(R.id.switcher);
        switcherText
                .setText(getString(R.string.switch_to,
                        getString(!ApplicationManager.internationalService ? R.string.wecal_international
                                : R.string.wecal_cn)));
        switcherText.setOnClickListener(this);

        ImageButton backButton = findViewById(R.id.back);
        TextView jumpButton = findViewById(R.id.jump);
        boolean fromSplash = getIntent().getBooleanExtra("from_splash", false);
        jumpButton.setVisibility(fromSplash ? View.VISIBLE : View.GONE);
        backButton.setVisibility(fromSplash ? View.GONE : View.VISIBLE);
        backButton.setOnClickListener(this);
        jumpButton.setOnClickListener(this);

        // Captured once views are set; onDestroy compares against it.
        initialInternational = ApplicationManager.internationalService;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background animation runs only while the screen is in the foreground.
        backgroundView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        backgroundView.pause();
    }

    @Override
    protected void onDestroy() {
        // Same region handling as the login screen: the country code is written only if
        // isTemperatureUnitSet is false, and the event is posted on any change.
        if (initialInternational != ApplicationManager.internationalService) {
            if (!commonData.isTemperatureUnitSet()) {
                SettingsManager.getInstance(this).setCountryCode(ApplicationManager.internationalService ? 1 : 0);
            }
            EventBus.getDefault().post(new RegionChangedEvent());
        }
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        case R.id.btn_login:
            // Finishing means back from the login screen does not return here.
            startActivity(new Intent(LoginRegisterActivity.this, LoginGuideActivity.class));
            finish();
            break;
        case R.id.btn_register:
            // Opens registration with an empty phone and area code.
            PhoneFirstActivity.launch(this, "", "", "TypeRegist");
            finish();
            break;
        case R.id.back:
        case R.id.jump:
            finish();
            break;
        case R.id.switcher:
            // The label now names the current service and the switcher names the other one.
            ApplicationManager.internationalService = !ApplicationManager.internationalService;
            SettingsManager.getInstance(this).setThemeMode(ApplicationManager.internationalService);
            accountNameText.setText(getString(ApplicationManager.internationalService ? R.string.wecal_international
                    : R.string.wecal_cn));
            switcherText.setText(getString(R.string.switch_to,
                    getString(!ApplicationManager.internationalService ? R.string.wecal_international
                            : R.string.wecal_cn)));
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen the same way as the back and jump buttons.
        finish();
    }
}
