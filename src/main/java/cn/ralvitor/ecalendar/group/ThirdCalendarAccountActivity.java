/*
 * Collects a login for a third-party calendar service and submits it. onCreate reads the service,
 * name and type extras, shows the name as title and wires the inputs and buttons; a login tap
 * trims both fields and passes them with the service to a background AccountUploadThread. Password
 * edits reach the handler through AccountTextWatcher, and an EmailFieldRunnable is posted to the
 * handler 300 ms after setup.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.base.views.TextChangeListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class ThirdCalendarAccountActivity extends EFragmentActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private View backButton;
    private TextView titleText;
    LoadingView loadingView;
    private Button loginButton;

    ImageView clearNameButton;
    ImageView clearPasswordButton;
    EmailAutoCompleteTextView accountInput;
    EditText passwordInput;
    Context activity;

    /**
     * Overwritten in onCreate by the intent extras, which are null when absent; the
     * "custom".equals form of the later check tolerates a null type.
     */
    private String service = "";
    private String accountName = "";
    private String accountType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_third_calendar_account);

        service = getIntent().getStringExtra("service");
        accountName = getIntent().getStringExtra("name");
        accountType = getIntent().getStringExtra("type");

        rootLayout = findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);

        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        titleText = findViewById(R.id.text_title);
        titleText.setText(accountName);

        loadingView = findViewById(R.id.loadingview);

        accountInput = findViewById(R.id.autocompletetv_account);
        passwordInput = findViewById(R.id.edt_password);
        // passwordWatcher, selectListener and handler are field initializers, so they are already
        // set when onCreate uses them here and below.
        passwordInput.addTextChangedListener(passwordWatcher);

        loginButton = findViewById(R.id.btn_login);
        CalendarUtils.styleButton(activity, loginButton);
        loginButton.setOnClickListener(this);

        clearPasswordButton = findViewById(R.id.iv_clear_psw);
        clearPasswordButton.setOnClickListener(this);
        clearNameButton = findViewById(R.id.iv_clear_name);
        clearNameButton.setOnClickListener(this);

        accountInput.setListener(selectListener);
        accountInput.setupAdapter();
        handler.postDelayed(new EmailFieldRunnable(this), 300);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == backButton) {
            finishWithCallback();
        } else if (v == loginButton) {
            // Both values are trimmed, so a password of " abc " is sent as "abc".
            String name = accountInput.getText().toString().trim();
            String psw = passwordInput.getText().toString().trim();
            String service_host = "";
            // Only the "custom" account type sends a fixed service host; every other type sends an
            // empty string.
            if ("custom".equals(accountType)) {
                service_host = "mail.hosting.example";
            }
            // The request runs on its own thread, so the UI thread does not wait for the network.
            new AccountUploadThread(this, service, name, psw, service_host).start();
        } else if (v == clearNameButton) {
            accountInput.setText("");
            accountInput.requestFocus();
        } else if (v == clearPasswordButton) {
            // Clearing the password fires AccountTextWatcher with empty text, so the handler
            // receives message 9.
            passwordInput.setText("");
            passwordInput.requestFocus();
        }
    }

    @Override
    protected final void onBackPressedHook() {
        super.onBackPressedHook();
        // The soft keyboard is hidden through the password field as back is pressed.
        CalendarUtils.hideKeyboard(passwordInput);
    }

    Handler handler = new AccountHandler(this);

    TextChangeListener selectListener = new EmailInputCallback(this);

    TextWatcher passwordWatcher = new AccountTextWatcher(this);
}
