/*
 * Runs a login screen where the user enters an account and password, in email mode or username
 * mode as chosen by the "EmailLogin" intent extra, with the account field prefilled from a stored
 * value or a device account. Every button tap goes through onClick. Login checks both fields,
 * hides the keyboard and starts an EmailLoginThread only when the network is available. The
 * account field is also its own text watcher; onPause detaches it and onResume reattaches it,
 * using a flag. The text callback, handler and delayed runnable are each built with this activity.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.UserInfoBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.base.views.TextChangeListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

/** 邮箱登录界面 */
public class EmailLoginActivity extends EFragmentActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private View backButton;
    EmailAutoCompleteTextView accountEdit;
    EditText passwordEdit;
    private Button loginButton;
    private Button forgetPasswordButton;
    Context appContext;
    LoginManager userInfoManager;
    String userName;
    private String password;
    /**
     * Defaults to email mode; onCreate overwrites it from the "EmailLogin" extra, which also
     * defaults to true, so the title and hint are set to match.
     */
    private boolean emailLogin = true;// 邮箱登录
    ImageView clearNameButton, clearPasswordButton;
    TextChangeListener textListener = new EmailLoginTextCallback(this);
    LoadingView loadingView;
    SyncPreferences syncAccount;
    UserInfoBean syncBean;
    private String savedAccount;
    /**
     * Set only in onPause, so onResume reattaches the watcher after a real detach and skips the
     * first resume, where the watcher was never removed.
     */
    private boolean accountWatcherDetached = false;
    Handler handler = new EmailLoginHandler(this);

    /**
     * Starts this screen; callers pass false to get the username title and hint instead of the
     * email ones.
     */
    public static void launch(Activity activity, boolean emailLogin) {
        Intent intent = new Intent(activity, EmailLoginActivity.class);
        intent.putExtra("EmailLogin", emailLogin);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);
        appContext = getApplicationContext();
        syncAccount = SyncPreferences.getInstance(appContext);
        userInfoManager = LoginManager.getInstance(appContext);
        // This first read only decides whether the clear-name button starts hidden; the value
        // comes from getPushToken().
        savedAccount = syncAccount.getPushToken();
        emailLogin = getIntent().getBooleanExtra("EmailLogin", true);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);
        TextView titleText = (TextView) findViewById(R.id.text_title);
        titleText.setText(getString(emailLogin ? R.string.email_login : R.string.username_login));
        backButton = findViewById(R.id.button_back);
        accountEdit = (EmailAutoCompleteTextView) findViewById(R.id.autocompletetv_account);
        accountEdit.setHint(getString(emailLogin ? R.string.email_tip : R.string.username));
        passwordEdit = (EditText) findViewById(R.id.edt_password);
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        loginButton = (Button) findViewById(R.id.btn_login);
        CalendarUtils.styleButton(this, loginButton);
        clearNameButton = (ImageView) findViewById(R.id.iv_clear_name);
        // With no stored value the field may still be filled from a device account below, yet the
        // clear button stays hidden.
        if (TextUtils.isEmpty(savedAccount)) {
            clearNameButton.setVisibility(View.GONE);
        }
        clearPasswordButton = (ImageView) findViewById(R.id.iv_clear_psw);
        accountEdit.setListener(textListener);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        clearNameButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        // The saved value is read again here, so the branch below uses the value as of this
        // point.
        savedAccount = syncAccount.getPushToken();
        // This fills the field from savedAccount.
        if (!TextUtils.isEmpty(savedAccount) && CalendarUtils.isEmailOrPhone(savedAccount)) {
            accountEdit.setText(savedAccount);
        } else {
            // Looks for a device account to suggest when the stored value is empty or is not an
            // email or phone number.
            Account account[] = AccountManager.get(appContext).getAccounts();
            if (account != null && account.length > 0) {
                // The first account of either type in array order wins; for [com.android.email,
                // com.google] the email account's name is used.
                for (int i = 0; i < account.length; i++) {
                    if ("com.google".equals(account[i].type)) {
                        userName = account[i].name;
                        break;
                    } else if ("com.android.email".equals(account[i].type)) {
                        userName = account[i].name;
                        break;
                    }
                }
            }
            // A device account name is shown only when no saved value exists.
            if (TextUtils.isEmpty(savedAccount)) {
                accountEdit.setText(userName);
            }
        }
        accountEdit.setupAdapter();
        // Runs EmailLoginRunnable 300 ms after setup rather than at once.
        handler.postDelayed(new EmailLoginRunnable(this), 300);
        forgetPasswordButton = (Button) findViewById(R.id.tv_forget_password);
        forgetPasswordButton.setOnClickListener(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // accountEdit is passed as the watcher being removed, so the field stops receiving its own
        // text changes while paused.
        accountEdit.removeTextChangedListener(accountEdit);
        accountWatcherDetached = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (accountWatcherDetached) {
            accountWatcherDetached = false;
            addAccountTextWatcher();
        }
    }

    public final void addAccountTextWatcher() {
        // Removing before adding keeps repeated calls from registering the same watcher twice.
        accountEdit.removeTextChangedListener(accountEdit);
        accountEdit.addTextChangedListener(accountEdit);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to VdsAgent before the view id is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.button_back:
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
            case R.id.tv_forget_password:
                Intent intent = new Intent(this, GetBackPswActivity.class);
                // The trimmed account goes to GetBackPswActivity under the key "uesrName", which
                // that screen reads; an empty account adds no extra.
                if (!TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
                    intent.putExtra("uesrName", accountEdit.getText().toString().trim());
                }
                startActivity(intent);
                break;
            case R.id.btn_login:
                // Both values are trimmed, so an entry of only spaces counts as empty.
                userName = accountEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();

                // The account is checked first, so when both fields are empty only the account
                // field shows the error.
                if ("".equals(userName)) {
                    accountEdit.setError(Html.fromHtml("<font color=\"#464646\">"
                            + getResources().getString(R.string.canNotNull) + "</font>"));
                    accountEdit.requestFocus();
                } else if ("".equals(password)) {
                    passwordEdit.setError(Html.fromHtml("<font color=\"#464646\">"
                            + getResources().getString(R.string.canNotNull) + "</font>"));
                    passwordEdit.requestFocus();
                } else {// 登录
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // Without a network connection no thread starts and only a toast is shown.
                    if (CalendarUtils.isNetworkAvailable(appContext)) {
                        new EmailLoginThread(this, userName, password).start();
                    } else {
                        CalendarUtils.showToast(this, R.string.netException);
                    }
                }
                break;
        }

    }
}
