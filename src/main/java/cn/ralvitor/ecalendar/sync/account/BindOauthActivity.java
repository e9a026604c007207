/*
 * Lets a user who signed in through a third-party OAuth provider attach an account and password,
 * or create one. onCreate copies the uid, tokens, secret and oauthType from the Intent into
 * fields, then shapes the page. Without an existing account only the bind button and bind tip
 * show; with one, the register button and a notice line show. Pressing done or register validates
 * the entered account and password and, once both pass, starts a BindOauthThread that is handed
 * this activity. The account field's own text watcher is attached only between onResume and
 * onPause.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.ui.base.views.TextChangeListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class BindOauthActivity extends EFragmentActivity implements View.OnClickListener {

    LoginManager loginManager;
    Context appContext;
    /**
     * Credentials and OAuth values: account and password are filled on each done/register press,
     * and the rest come from the launching Intent in onCreate.
     */
    String account, password, etouchUid, uid, token, accessToken, secret;

    private boolean hasAccount = false;
    EmailAutoCompleteTextView autoCompleteAccount;
    EditText edtPassword;
    ImageView ivClearName, ivClearPsw;
    cn.ralvitor.ecalendar.bean.UserInfoBean userBean;
    /**
     * Provider code: 5, 6 and 7 map to an oauthName in onCreate, and any other value leaves
     * oauthName empty.
     */
    int oauthType = 0;
    private boolean isValidAccount = false;
    /**
     * Checked before starting a BindOauthThread, so a press while it is true starts no second
     * thread.
     */
    boolean isBinding = false;
    String oauthName = "";
    private TextView tvTitle;
    private View buttonBack;
    private Button btnDone;
    private Button btnRegister;
    private TextView tvNotice;
    private RelativeLayout llRoot;
    private String noticeText = "";
    private TextView tvLoginSuc;
    private ETNetworkImageView ivIco;
    private LinearLayout llJump;
    private LinearLayout llBindTip;

    Handler handler = new BindOauthHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_oauth);
        appContext = this.getApplicationContext();
        hasAccount = getIntent().getBooleanExtra("hasAccount", false);
        uid = getIntent().getStringExtra("uid");
        token = getIntent().getStringExtra("token");
        etouchUid = getIntent().getStringExtra("etouch_uid");
        accessToken = getIntent().getStringExtra("acctk");
        oauthType = getIntent().getIntExtra("oauthType", 0);
        secret = getIntent().getStringExtra("secret");
        loginManager = LoginManager.getInstance(appContext);
        // Example: oauthType 6 gives "google", which is inserted into the notice text below.
        if (5 == oauthType) {
            oauthName = "facebook";
        } else if (6 == oauthType) {
            oauthName = "google";
        } else if (7 == oauthType) {
            oauthName = "twitter";
        }

        llRoot = (RelativeLayout) findViewById(R.id.ll_root);
        applyStatusBarPadding(llRoot);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        buttonBack = findViewById(R.id.button_back);
        buttonBack.setOnClickListener(this);
        btnDone = (Button) findViewById(R.id.btn_done);
        CalendarUtils.styleButton(this, btnDone);
        btnRegister = (Button) findViewById(R.id.btn_register);
        tvNotice = (TextView) findViewById(R.id.tv_notice);

        autoCompleteAccount = (EmailAutoCompleteTextView) findViewById(R.id.autocompletetv_account);
        autoCompleteAccount.setListener(autoCompleteListener);
        ivClearName = (ImageView) findViewById(R.id.iv_clear_name);
        ivClearPsw = (ImageView) findViewById(R.id.iv_clear_psw);
        edtPassword = (EditText) findViewById(R.id.edt_password);
        edtPassword.addTextChangedListener(textWatcher);
        ivClearName.setOnClickListener(this);
        ivClearPsw.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

        autoCompleteAccount.setupAdapter();

        // The notice is the provider sentence, then a space, then either the bind-or-create line
        // when hasAccount is true or the complete line otherwise.
        noticeText = String.format(getString(R.string.bind_oauth_will_singin), oauthName) + " ";
        noticeText += hasAccount ? getString(R.string.bind_oauth_bindorcreate) : getString(R.string.bind_oauth_complete);
        tvNotice.setText(noticeText);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvLoginSuc = (TextView) findViewById(R.id.tv_login_suc);
        // Nickname and avatar come from AccountPrefs, not from the Intent; app_avatar is passed to
        // loadImage2 alongside the stored logo.
        tvLoginSuc.setText(String.format(getString(R.string.have_login_success), AccountPrefs.getInstance(appContext).getUserNick()));
        ivIco = (ETNetworkImageView) findViewById(R.id.iv_ico);
        ivIco.loadImage2(AccountPrefs.getInstance(appContext).getUserLogo(), R.drawable.app_avatar);

        llJump = (LinearLayout) findViewById(R.id.ll_jump);
        llJump.setOnClickListener(this);

        llBindTip = (LinearLayout) findViewById(R.id.ll_bind_tip);

        // With no existing account the register button is removed, so only binding is offered.
        if (!hasAccount) {
            btnRegister.setVisibility(View.GONE);
            tvTitle.setText(R.string.bind);
            btnDone.setText(getString(R.string.bind_oauth_bind));
            llBindTip.setVisibility(View.VISIBLE);
            tvNotice.setVisibility(View.GONE);
        } else {
            btnRegister.setVisibility(View.VISIBLE);
            btnDone.setText(R.string.bind_oauth_bind);
            llBindTip.setVisibility(View.GONE);
            tvNotice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is registered as its own TextWatcher here and removed in onPause; keeping the
        // calls paired stops a second copy being added on each resume.
        autoCompleteAccount.addTextChangedListener(autoCompleteAccount);
    }

    @Override
    protected void onPause() {
        super.onPause();
        autoCompleteAccount.removeTextChangedListener(autoCompleteAccount);
    }

    /**
     * Both listeners are field initializers, so they exist before onCreate attaches them to the
     * views.
     */
    TextChangeListener autoCompleteListener = new BindOauthTextCallback(this);

    TextWatcher textWatcher = new BindOauthTextWatcher(this);

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The clear buttons empty a field and drop any error shown on it.
        if (v == ivClearName) {
            autoCompleteAccount.setText("");
            if (!TextUtils.isEmpty(autoCompleteAccount.getError())) {
                autoCompleteAccount.setError(null);
            }
        } else if (v == ivClearPsw) {
            edtPassword.setText("");
            if (!TextUtils.isEmpty(edtPassword.getError())) {
                edtPassword.setError(null);
            }
        } else if (v == btnDone || v == btnRegister) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtPassword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Both inputs are trimmed, so a password made only of spaces counts as empty.
            password = edtPassword.getText().toString().trim();
            account = autoCompleteAccount.getText().toString().trim();
            isValidAccount = CalendarUtils.isEmailOrPhone(account);
            // Checks run in order and stop at the first failure: empty account, empty password,
            // password rejected by isValidPassword, then account that is not an email or phone
            // number. For example, "abc" with an acceptable password reaches the last branch and
            // shows wrongEmailOrPhoneNum.
            if (TextUtils.isEmpty(account)) {
                // Error texts are wrapped in a #464646 font tag through Html.fromHtml.
                autoCompleteAccount.setError(Html.fromHtml("<font color=\"#464646\">" + appContext.getString(R.string.canNotNull) + "</font>"));
                autoCompleteAccount.requestFocus();
            } else if (password.equals("")) {
                edtPassword.setError(Html.fromHtml("<font color=\"#464646\">" + appContext.getString(R.string.canNotNull) + "</font>"));
                edtPassword.requestFocus();
            } else if (!CalendarUtils.isValidPassword(password)) {
                edtPassword.setError(Html.fromHtml("<font color=\"#464646\">" + appContext.getString(R.string.wrongPwd) + "</font>"));
                edtPassword.requestFocus();
            } else if (isValidAccount) {
                if (!isBinding) {
                    new BindOauthThread(this).start();
                }
            } else if (!isValidAccount) {
                autoCompleteAccount.setError(Html.fromHtml("<font color=\"#464646\">" + appContext.getString(R.string.wrongEmailOrPhoneNum) + "</font>"));
                autoCompleteAccount.requestFocus();
            }
        } else if (v == buttonBack) {
            // The back button hides the keyboard before closing; the jump row closes without doing
            // so.
            CalendarUtils.hideKeyboard(edtPassword);
            finish();
        } else if (v == llJump) {
            finish();
        }
    }
}
