/*
 * Shows the sign-in screen and prefills the account field from the saved nickname, a device
 * account or the SIM line number. It then sends each login choice either to a background thread
 * (password and token logins) or to a child activity. Results come back through onActivityResult
 * request codes, a broadcast receiver registered for three actions, EventBus SelectionState events
 * and a Handler fed numbered messages. The static ApplicationManager.internationalService flag is
 * shared with other screens: the switch toggles it, and onDestroy compares it with the value
 * captured in onCreate to post a RegionChangedEvent. Receivers and EventBus registration made in
 * onCreate are undone in onDestroy.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.UserInfoBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.holder.RegionChangedEvent;
import cn.ralvitor.ecalendar.holder.SelectionState;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.google.GoogleAccountManager;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFastLoginActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.upload.AccountSyncer;
import cn.ralvitor.ecalendar.sync.preferences.GoogleTokenStore;
import cn.ralvitor.ecalendar.sync.preferences.TwitterTokenStore;
import cn.ralvitor.ecalendar.tools.facebook.FacebookTokenStore;
import cn.ralvitor.ecalendar.tools.facebook.OauthFaceBookActivity;
import cn.ralvitor.ecalendar.tools.twitter.OauthTwitterActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import im.ecloud.ecalendar.pro.R;

public class LoginGuideActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult turns into login types 6, 5 and 7 when the child
     * activity returns RESULT_OK.
     */
    public static int              REQUEST_GOOGLE   = 111;
    public static int              REQUEST_FACEBOOK = 222;
    public static int              REQUEST_TWITTER  = 333;
    LoginManager                   accountSyncManager;
    private AccountSyncer          loginHelper;
    Context                        context;
    SyncPreferences                calendarSync;
    UserInfoBean                   userBean;

    private RelativeLayout         rootLayout;
    private View                   backButton;
    private TextView               registerText;
    private TextView               forgetPasswordText;
    private TextView               switchText;
    LoadingView                    loadingView;
    private CustomDialog           expiredDialog;
    private GoogleAccountManager   googleAccountManager;

    private View                   mainlandLayout, overseasLayout;
    private View                   otherLoginHint;
    private View                   googlePlusButton, facebookButton, twitterButton, emailButton, weixinButton,
            phoneButton, usernameButton;
    TextView                       areaCodeText;
    private LinearLayout           areaCodeLayout;

    /**
     * Read from the "isRelogin" extra; when true, onCreate shows the expired-authorization dialog.
     */
    private boolean                isRelogin;
    /**
     * Snapshot of the service flag at creation, so onDestroy can tell whether the user switched
     * regions while here.
     */
    private boolean                initialInternational;

    EditText                       passwordEdit, usernameEdit;
    private Button                 loginButton;
    ImageView                      clearNameButton, clearPasswordButton;

    private String                 password;
    String                         phoneNumber;
    private String                 savedAccount;
    String                         pendingText      = "";

    /**
     * One receiver instance serves all three registered actions, so the single unregisterReceiver
     * in onDestroy covers them all.
     */
    BroadcastReceiver              resultReceiver   = new LoginGuideReceiver(this);

    Handler                        handler          = new LoginGuideHandler(this);

    /**
     * Guards the expand animation so repeated taps on the hint do not replay it.
     */
    private boolean                otherLoginExpanded = false;

    /**
     * Sends no "isRelogin" extra, so the screen opens in normal mode.
     */
    public static void startLoginGuide(final Activity activity) {
        Intent startIntent = new Intent(activity, LoginGuideActivity.class);
        activity.startActivity(startIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_guide);
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().register(this);
        context = getApplicationContext();
        calendarSync = SyncPreferences.getInstance(context);
        accountSyncManager = LoginManager.getInstance(context);
        initialInternational = ApplicationManager.internationalService;
        loginHelper = new AccountSyncer();
        loginHelper.setCallback(new LoginGuideCallback(this));
        savedAccount = calendarSync.getNickname();
        isRelogin = getIntent().getBooleanExtra("isRelogin", false);

        googleAccountManager = new GoogleAccountManager(this);
        // Prefill priority: a saved nickname wins; otherwise international mode scans device
        // accounts and mainland mode reads the SIM line number.
        if (!TextUtils.isEmpty(savedAccount)) {
            phoneNumber = savedAccount;
        } else if (ApplicationManager.internationalService) {
            AccountManager aMgr = AccountManager.get(context);
            Account[] accounts = aMgr.getAccounts();
            if (accounts != null && accounts.length > 0) {
                // Takes the first account in array order whose type is either "com.google" or
                // "com.android.email". For accounts of types [email, google], the email account is
                // used because the loop breaks on the first match of either type.
                for (int i = 0; i < accounts.length; i++) {
                    if ("com.google".equals(accounts[i].type)) {
                        phoneNumber = accounts[i].name;
                        break;
                    } else if ("com.android.email".equals(accounts[i].type)) {
                        phoneNumber = accounts[i].name;
                        break;
                    }
                }
            }
        } else {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number may return null or empty, which the isEmpty check below tolerates.
            phoneNumber = tm.getLine1Number();
            if (!TextUtils.isEmpty(phoneNumber))
                phoneNumber = phoneNumber.replace("+86", "");
        }

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);

        backButton = findViewById(R.id.button_back);

        usernameEdit = (EditText) findViewById(R.id.et_username);

        passwordEdit = (EditText) findViewById(R.id.edt_password);
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        loginButton = (Button) findViewById(R.id.btn_login);
        CalendarUtils.styleButton(LoginGuideActivity.this, loginButton);

        switchText = (TextView) findViewById(R.id.tv_switch);
        switchText.setVisibility(View.GONE);

        clearNameButton = (ImageView) findViewById(R.id.iv_clear_name);
        // The message 6 sent later whenever phoneNumber is non-empty can show this button again.
        if (TextUtils.isEmpty(savedAccount))
            clearNameButton.setVisibility(View.GONE);
        clearPasswordButton = (ImageView) findViewById(R.id.iv_clear_psw);

        areaCodeText = (TextView) findViewById(R.id.tv_areacode_num);
        // Passing null falls through to the default area code.
        setAreaCode(null);

        areaCodeLayout = (LinearLayout) findViewById(R.id.ll_areacode_num);
        areaCodeLayout.setOnClickListener(this);

        mainlandLayout = findViewById(R.id.ll_mainland);
        overseasLayout = findViewById(R.id.ll_overseas);

        otherLoginHint = findViewById(R.id.ll_other_login_hint);
        otherLoginHint.setOnClickListener(this);

        emailButton = findViewById(R.id.login_email);
        facebookButton = findViewById(R.id.login_facebook);
        googlePlusButton = findViewById(R.id.login_googleplus);
        twitterButton = findViewById(R.id.login_twitter);
        weixinButton = findViewById(R.id.login_weixin);
        phoneButton = findViewById(R.id.login_phone);
        usernameButton = findViewById(R.id.login_username);

        registerText = (TextView) findViewById(R.id.tv_regist);
        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);

        loadingView = (LoadingView) findViewById(R.id.loadingview);

        // Must run after the login button, switch text and both region layouts are looked up,
        // since it writes to all four.
        updateLoginLabels();

        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        switchText.setOnClickListener(this);
        clearNameButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);

        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        emailButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        googlePlusButton.setOnClickListener(this);
        usernameButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);

        // The watchers are attached before the username is set below, so each setText call also
        // posts message 6 or 7. Setting "" after the queued 6 therefore leaves a 7 behind it.
        initViews();

        if (!TextUtils.isEmpty(phoneNumber)) {
            handler.sendEmptyMessage(6);
            // these reserved values are never shown as the user name
            if (phoneNumber.equals("1001") || phoneNumber.equals("1002")
                    || phoneNumber.equals("1003") || phoneNumber.equals("1005")
                    || phoneNumber.equals("1006") || phoneNumber.equals("1007")) {
                usernameEdit.setText("");
            } else if (!CalendarUtils.isEmailOrPhone(phoneNumber)) {
                usernameEdit.setText("");
            } else {
                usernameEdit.setText(phoneNumber);
            }

            // With a name prefilled, the cursor goes straight to the password.
            focusView(passwordEdit);
        } else {
            usernameEdit.setHint(R.string.user_phone);
            focusView(usernameEdit);
        }
        // The three actions are separate filters registered on the same receiver.
        IntentFilter mFilter = new IntentFilter("im.ecloud.ecalendar.pro_GOOGLE_OAUTHSUCCESS");
        registerReceiver(resultReceiver, mFilter);
        IntentFilter mFilter1 = new IntentFilter("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY");
        registerReceiver(resultReceiver, mFilter1);
        IntentFilter mFilter2 = new IntentFilter("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.FINISH.LoginGuideACTIVITY");
        registerReceiver(resultReceiver, mFilter2);

        if (isRelogin) {
            switchText.setVisibility(View.GONE);
            // The dialog is built only once per activity and reused if shown again.
            if (expiredDialog == null) {
                expiredDialog = new CustomDialog(this);
                expiredDialog.setMessage(R.string.oauth_expired);
                expiredDialog.setPositiveButton(getString(R.string.got_it), new ReloginDialogListener(this));
            }
            expiredDialog.show();
        }
    }

    /**
     * EventBus delivers this on the main thread, so views and toasts can be touched directly. A
     * selected state starts the account sync for the chosen position.
     */
    public void onEventMainThread(SelectionState event) {
        if (event.selected) {
            loginHelper.startSync(context, event.position);
        } else {
            CalendarUtils.showToast(context, R.string.login_fail);
        }
    }

    /**
     * Type codes come from onActivityResult: 5 for the Facebook token, 6 for Google and 7 for
     * Twitter. The token goes in accountName and the user id in id. The last argument carries the
     * Twitter secret and is "" for the other two.
     */
    final void startLoginThread(int type, String accountName, String id, String accessToken) {
        LoginRequestThread thread = new LoginRequestThread(this, type, accountName, id, accessToken);
        thread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the area code back to the default every time the screen becomes visible.
        areaCodeText.setText(ContactUtils.getDefaultAreaCode(context));
    }

    /**
     * Makes the view focusable in both touch and non-touch modes before requesting focus, so the
     * request is not ignored.
     */
    private static void focusView(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * Shows each clear button while its field has text (messages 6 to 9).
     */
    private void initViews() {
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.sendEmptyMessage(s.length() > 0 ? 6 : 7);
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.sendEmptyMessage(s.length() > 0 ? 8 : 9);
            }
        });
    }

    /**
     * The login button names the current service and the switch text names the other one. Only the
     * layout matching the current service stays visible.
     */
    private void updateLoginLabels() {
        loginButton
                .setText(getString(R.string.login_to, getString(ApplicationManager.internationalService ? R.string.wecal_international
                        : R.string.wecal_cn)));
        switchText.setText(getString(R.string.switch_to, getString(!ApplicationManager.internationalService ? R.string.wecal_international
                : R.string.wecal_cn)));

        overseasLayout.setVisibility(ApplicationManager.internationalService ? View.VISIBLE : View.GONE);
        mainlandLayout.setVisibility(ApplicationManager.internationalService ? View.GONE : View.VISIBLE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the VdsAgent hook before any branch runs.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        case R.id.button_back:
            setResult(RESULT_CANCELED);
            finish();
            break;
        case R.id.iv_clear_name:
            usernameEdit.setText("");
            usernameEdit.requestFocus();
            break;
        case R.id.iv_clear_psw:
            passwordEdit.setText("");
            passwordEdit.requestFocus();
            break;
        case R.id.tv_forget_password:
            // Stores the displayed area code through setSkinName before opening the reset-password
            // flow.
            SettingsManager.getInstance(context).setSkinName(areaCodeText.getText().toString().trim());
            PhoneFirstActivity.launch(this, usernameEdit.getText().toString().trim(), areaCodeText.getText().toString().trim(), "TypeRestPWD");
            break;
        case R.id.btn_login:
            // Both fields are trimmed, so input made only of spaces counts as empty and gets the
            // inline error.
            phoneNumber = usernameEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            if ("".equals(phoneNumber)) {
                usernameEdit.setError(Html.fromHtml("<font color=\"#464646\">"
                        + getResources().getString(R.string.canNotNull) + "</font>"));
                usernameEdit.requestFocus();
            } else if ("".equals(password)) {
                passwordEdit.setError(Html.fromHtml("<font color=\"#464646\">"
                        + getResources().getString(R.string.canNotNull) + "</font>"));
                passwordEdit.requestFocus();
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before the background login starts.
                imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (CalendarUtils.isNetworkConnected(context)) {
                    PasswordLoginThread thread = new PasswordLoginThread(this, phoneNumber, password);
                    thread.start();
                    // The area code is stored only when a login thread was actually started.
                    SettingsManager.getInstance(context).setSkinName(areaCodeText.getText().toString().trim());
                } else {
                    CalendarUtils.showToast(this, R.string.netException);
                }
            }
            break;
        case R.id.ll_areacode_num:
            // Code 3001 is read in onActivityResult, which applies the returned "areacode" extra.
            startActivityForResult(new Intent(this, CountryCodeActivity.class), 3001);
            break;
        case R.id.tv_regist:
            PhoneFirstActivity.launch(this, "", areaCodeText.getText().toString().trim(), "TypeRegist");
            break;
        case R.id.tv_switch:
            // Flips the shared flag, persists it through setThemeMode and relabels the screen. The
            // region event is deferred to onDestroy.
            ApplicationManager.internationalService = !ApplicationManager.internationalService;
            SettingsManager.getInstance(context).setThemeMode(ApplicationManager.internationalService);
            updateLoginLabels();
            break;
        case R.id.login_email:
            // Email and username login share EmailLoginActivity, told apart by the boolean. This
            // screen closes in both cases.
            EmailLoginActivity.launch(this, true);
            finish();
            break;
        case R.id.login_googleplus:
            if (!NetworkUtils.isNetworkAvailable(context)) {
                CalendarUtils.showToast(context, R.string.netException);
                break;
            }
            googleAccountManager.chooseAccount(new GoogleLoginCallback(this), this);
            break;
        case R.id.login_facebook:
            if (!NetworkUtils.isNetworkAvailable(context)) {
                CalendarUtils.showToast(context, R.string.netException);
                break;
            }
            Intent intent = new Intent(this, OauthFaceBookActivity.class);
            // A requestType of 0 is sent to both OAuth screens. The token they store is read back
            // in onActivityResult.
            intent.putExtra("requestType", 0);
            startActivityForResult(intent, REQUEST_FACEBOOK);
            break;
        case R.id.login_twitter:
            if (!NetworkUtils.isNetworkAvailable(context)) {
                CalendarUtils.showToast(context, R.string.netException);
                break;
            }
            intent = new Intent(this, OauthTwitterActivity.class);
            intent.putExtra("requestType", 0);
            startActivityForResult(intent, REQUEST_TWITTER);
            break;
        case R.id.login_username:
            EmailLoginActivity.launch(this, false);
            finish();
            break;
        case R.id.login_phone:
            SettingsManager.getInstance(context).setSkinName(areaCodeText.getText().toString().trim());
            intent = new Intent(this, PhoneFastLoginActivity.class);
            // The typed name is forwarded only when it passes the phone-number check; the area
            // code is always sent.
            if (CalendarUtils.isPhoneNumber(usernameEdit.getText().toString().trim()))
                intent.putExtra("phone", usernameEdit.getText().toString().trim());
            intent.putExtra("areacode", areaCodeText.getText().toString().trim());
            startActivityForResult(intent, 102);
            break;
        case R.id.login_weixin:
            // The auth request goes to the installed WeChat app and no result is read here.
            // Without the app, the screen shows a toast and closes.
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            if (api.isWXAppInstalled()) {
                api.registerApp("YOUR_WECHAT_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "qweqweqwe";
                api.sendReq(req);
                MLog.d("send requset");
            } else {
                CalendarUtils.showToast(this, R.string.wx_not_installed);
                finish();
            }
            break;
        case R.id.ll_other_login_hint:
            if (!otherLoginExpanded) {
                otherLoginExpanded = true;
                View otherLoginLayout = findViewById(R.id.rl_other_login);
                View separatorLine = findViewById(R.id.ll_other_login_line);
                otherLoginLayout.setVisibility(View.VISIBLE);

                // Offset for the three animations, which run together for 200 ms. With 48 px, the
                // hint moves from 0 to -48 while the options panel slides from 48 up to 0 and the
                // separator fades in.
                int moveY = getResources().getDimensionPixelOffset(R.dimen.login_bottom_bar_height);

                ObjectAnimator animator1 = ObjectAnimator.ofFloat(otherLoginHint, "translationY", 0, -moveY);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(otherLoginLayout, "translationY", moveY, 0);
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(separatorLine, "alpha", 0f, 1f);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animator1, animator2, animator3);
                set.setDuration(200).setInterpolator(new DecelerateInterpolator());
                set.start();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel shows the failure toast and marks TimeMasterActivity initialized, except for
        // the phone, 101, 110 and area-code requests. So a cancelled Twitter request (333) shows
        // the same Facebook-worded toast.
        if (resultCode == RESULT_CANCELED && requestCode != 102
                && requestCode != 101 && requestCode != 110
                && requestCode != 3001) {
            CalendarUtils.showToast(getApplicationContext(), R.string.oauth_facebook_failed);
            TimeMasterActivity.isInitialized = true;
        }
        if (resultCode == RESULT_OK) {
            // These flows finish the login on their own, so success simply closes this screen.
            if (requestCode == 110 || requestCode == 102) {
                finish();
            } else if (requestCode == 101) {
                finish();
            } else if (requestCode == REQUEST_GOOGLE) {
                GoogleTokenStore store = GoogleTokenStore.getInstance(getApplicationContext());
                // Token and user id come from the store that the sign-in step filled; Google sends
                // no secret.
                startLoginThread(6, store.getToken(), store.getUserId(), "");
            } else if (requestCode == REQUEST_FACEBOOK) {
                FacebookTokenStore store = FacebookTokenStore.getInstance(getApplicationContext());
                startLoginThread(5, store.getToken(), store.getUserId(), "");
            } else if (requestCode == REQUEST_TWITTER) {
                TwitterTokenStore store = TwitterTokenStore.getInstance(getApplicationContext());
                startLoginThread(7, store.getToken(), store.getUserId(), store.getSecret());
            } else if (requestCode == 3001) {
                // Assumes the result Intent is present whenever RESULT_OK comes back for 3001. An
                // empty code falls back to the default.
                setAreaCode(data.getStringExtra("areacode"));
            }
        }
    }

    private void setAreaCode(String areaCode) {
        if (!TextUtils.isEmpty(areaCode)) {
            areaCodeText.setText(areaCode);
        } else {
            areaCodeText.setText(ContactUtils.getDefaultAreaCode(context));
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending clear-button messages so none reach views after destruction.
        handler.removeCallbacksAndMessages(null);
        if (resultReceiver != null)
            unregisterReceiver(resultReceiver);
        EventBus.getDefault().unregister(this);
        // Applies a region change only when the flag differs from the creation snapshot.
        // setCountryCode gets 1 for international and 0 otherwise, and only when
        // isTemperatureUnitSet is false. Listeners are then told through RegionChangedEvent.
        if (initialInternational != ApplicationManager.internationalService) {
            if (!commonData.isTemperatureUnitSet())
                SettingsManager.getInstance(this).setCountryCode(ApplicationManager.internationalService ? 1 : 0);
            EventBus.getDefault().post(new RegionChangedEvent());
        }
        super.onDestroy();
    }
}
