/*
 * Lets a user register with an email address or phone number and a password, then reacts to the
 * outcome on the main thread. onClick checks the input, and a valid submission starts
 * RegisterThread, which calls LoginManager off the main thread and posts numbered messages to the
 * shared RegistHandler. That handler toggles the loading view, shows toasts or finishes the
 * activity. The listeners, threads and handler all reach back into this activity's package-private
 * fields, so account, password and the result beans are state shared between worker threads and
 * the handler.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.LoginResultBean;
import cn.ralvitor.ecalendar.bean.UserInfoBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.views.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.base.views.TextChangeListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class EmailRegistActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Trimmed values captured when the register button is pressed; RegisterThread, RegistHandler
     * and RetryClickListener read them later, so they must be set before a worker thread starts.
     */
    String account;
    String password;
    private View backButton;
    private Button registButton;
    LoadingView loadingView;
    LoginManager accountApi;
    /**
     * Written by RegisterThread on a worker thread before it posts its status message; loginResult
     * below is written by LoginThread and read by the handler when it handles message 5.
     */
    LoginResultBean registerResult;
    UserInfoBean loginResult;
    /**
     * Created lazily by the handler the first time registration reports that the account exists,
     * then reused for later prompts.
     */
    CustomDialog noticeDialog;
    SyncPreferences syncSettings;
    EmailAutoCompleteTextView accountEdit;
    EditText passwordEdit;
    ImageView clearNameButton;
    ImageView clearPswButton;
    Context appContext;
    private TextView usePhoneView;
    private RelativeLayout rootLayout;
    private boolean isEmailOrPhone = false;
    /**
     * Set by onPause so that onResume re-attaches the account watcher only after a pause; on the
     * first resume it is still false and the delayed AccountWatcherTask attaches it instead.
     */
    private boolean accountWatcherDetached = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_regist);

        appContext = getApplicationContext();
        syncSettings = SyncPreferences.getInstance(appContext);
        accountApi = LoginManager.getInstance(appContext);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);
        loadingView = ((LoadingView) findViewById(R.id.loadingview));
        backButton = findViewById(R.id.button_back);
        accountEdit = (EmailAutoCompleteTextView) findViewById(R.id.autocompletetv_account);
        passwordEdit = (EditText) findViewById(R.id.edt_password);
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        accountEdit.setListener(accountCallback);
        passwordEdit.addTextChangedListener(passwordWatcher);

        clearNameButton = (ImageView) findViewById(R.id.iv_clear_name);
        clearPswButton = (ImageView) findViewById(R.id.iv_clear_psw);

        registButton = (Button) findViewById(R.id.btn_regist);
        CalendarUtils.styleButton(this, registButton);

        backButton.setOnClickListener(this);
        clearNameButton.setOnClickListener(this);
        clearPswButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
        accountEdit.setupAdapter();

        usePhoneView = (TextView) findViewById(R.id.tv_use_phone);
        usePhoneView.setOnClickListener(this);

        handler.postDelayed(new AccountWatcherTask(this), 300L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The account field is its own TextWatcher; detaching it here means it is not called for
        // text changes while the activity is paused.
        accountEdit.removeTextChangedListener(accountEdit);
        accountWatcherDetached = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (accountWatcherDetached) {
            accountWatcherDetached = false;
            attachAccountWatcher();
        }
    }

    public final void attachAccountWatcher() {
        // Removing before adding keeps at most one registration when the watcher is attached only
        // through this method, so the delayed task and onResume never double it.
        accountEdit.removeTextChangedListener(accountEdit);
        accountEdit.addTextChangedListener(accountEdit);
    }


    /**
     * Field initializers run when the activity is constructed, before onCreate, so these listeners
     * and the handler below already exist when onCreate registers them and posts to the handler.
     */
    TextChangeListener accountCallback = new AccountInputListener(this);

    TextWatcher passwordWatcher = new ClearButtonWatcher(this);

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        InputMethodManager imm;
        switch (v.getId()) {
            case R.id.button_back:
                // Back reports RESULT_CANCELED, while the handler sets RESULT_OK on a successful
                // registration or login.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.iv_clear_name:
                accountEdit.setText("");
                accountEdit.requestFocus();
                break;
            case R.id.iv_clear_psw:
                passwordEdit.setText("");
                passwordEdit.requestFocus();
                break;
            case R.id.btn_regist:
                imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Both inputs are trimmed, so a field holding only spaces counts as empty and the
                // stored account carries no surrounding spaces.
                password = passwordEdit.getText().toString().trim();
                account = accountEdit.getText().toString().trim();
                // Computed before the checks below, which run in order; the first failure sets an
                // error on its field, focuses it and leaves the switch.
                isEmailOrPhone = CalendarUtils.isEmailOrPhone(account);
                if (TextUtils.isEmpty(account)) {
                    // The error text is wrapped in a font tag so it shows in that colour.
                    accountEdit.setError(Html.fromHtml("<font color=\"#464646\">"
                            + appContext.getString(R.string.canNotNull) + "</font>"));
                    accountEdit.requestFocus();
                    break;
                }
                if (password.equals("")) {
                    passwordEdit.setError(Html.fromHtml("<font color=\"#464646\">"
                            + appContext.getString(R.string.canNotNull) + "</font>"));
                    passwordEdit.requestFocus();
                    break;
                }
                if (!CalendarUtils.isValidPassword(password)) {
                    passwordEdit.setError(Html.fromHtml("<font color=\"#464646\">"
                            + appContext.getString(R.string.wrongPwd) + "</font>"));
                    passwordEdit.requestFocus();
                    break;
                }
                // Only an email address or phone number passes; RegisterThread then reads account
                // and password from this activity's fields.
                if (isEmailOrPhone) {
                    Thread registThread = new RegisterThread(this);
                    registThread.start();
                } else {
                    // Message 7 hides the clear-name button and focuses the account field before
                    // the error is set.
                    handler.sendEmptyMessage(7);
                    accountEdit.setError(Html.fromHtml("<font color=\"#464646\">"
                            + appContext.getString(R.string.wrongEmailOrPhoneNum) + "</font>"));
                    accountEdit.requestFocus();
                }
                break;
            case R.id.tv_use_phone:
                // Finishing first means this screen is gone once the phone screen opens, rather
                // than staying beneath it.
                finish();
                PhoneFirstActivity.launch(EmailRegistActivity.this, "", "", "TypeRegist");
                break;
            default:
                break;
        }
    }

    /**
     * Created during construction on the main thread, so messages sent from RegisterThread and
     * LoginThread are handled on the main thread.
     */
    Handler handler = new RegistHandler(this);
}
