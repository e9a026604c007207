/*
 * Lets a user set or change a nickname after phone login. onCreate builds a UserProfileBean from
 * stored data, with uid and access token from SyncPreferences and the other profile fields from
 * AccountPrefs, and shows the stored nickname for editing. The done button checks the trimmed
 * nickname and sends the whole profile through LoginManager.updateUserInfo with
 * InitNick4PhoneLoginCallback only when the name actually changed. The back button just closes the
 * screen.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.bean.UserProfileBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class InitNick4PhoneLoginActivity extends EFragmentActivity implements View.OnClickListener {

    private EditText nickEdit;
    private LoginManager userInfoManager;
    AccountPrefs userPrefs;
    UserProfileBean userInfo;
    Context appContext;
    private Button doneButton;
    Activity activity;
    private ImageView clearNameButton;
    private View backButton;
    private UserInfoCallback resultCallback = new InitNick4PhoneLoginCallback(this);
    Handler handler = new InitNick4PhoneLoginHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_nick);
        activity = this;
        appContext = getApplicationContext();
        // This empty bean is replaced by the profile built below before anything reads it.
        userInfo = new UserProfileBean();
        userPrefs = AccountPrefs.getInstance(appContext);
        userInfoManager = LoginManager.getInstance(appContext);
        // 从本地保存的账号信息读取当前用户资料
        UserProfileBean profile = new UserProfileBean();
        SyncPreferences syncPrefs = SyncPreferences.getInstance(appContext);
        profile.uid = syncPrefs.getUserId();
        profile.acctk = syncPrefs.getAccessToken();
        AccountPrefs prefs = AccountPrefs.getInstance(appContext);
        profile.nickName = prefs.getUserNick();
        profile.avatar = prefs.getUserLogo();
        profile.sex = prefs.getUserSex();
        profile.birth = prefs.getUserBirth();
        profile.mobilePhone = prefs.getUserPhone();
        profile.email = prefs.getUserEmail();
        // These two values are read straight from the underlying preferences by key, defaulting to
        // "" and 0 when absent.
        profile.addr = prefs.prefs.getString("user_address", "");
        profile.emailVerified = prefs.prefs.getInt("user_email_verified", 0);
        profile.mobilePhoneVerified = prefs.getMobilePhoneVerified();
        userInfo = profile;
        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        clearNameButton = (ImageView) findViewById(R.id.iv_clear_name);
        nickEdit = (EditText) findViewById(R.id.et_nick);
        nickEdit.setText(userInfo.nickName);
        // Places the cursor after the current nickname.
        nickEdit.setSelection(userInfo.nickName.length());
        CalendarUtils.setupEditText(nickEdit);
        // Wires the clear icon to the nickname field through CalendarUtils.
        CalendarUtils.bindClearButton(nickEdit, clearNameButton);
    }

    @Override
    protected final boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.button_back:
                activity.finish();
                break;
            case R.id.btn_done:
                String nickName = nickEdit.getText().toString().trim();
                // Empty and overlong names both stop with a toast and keep the screen open.
                if (TextUtils.isEmpty(nickName)) {
                    CalendarUtils.showToast(appContext, R.string.empty);
                    return;
                } else if (nickName.length() > 20) {
                    CalendarUtils.showToast(appContext, R.string.nick_too_long);
                    return;
                }
                // Compared with the nickname loaded in onCreate; only a real change sets
                // updateNickName and calls the server, and that result is handled by
                // resultCallback.
                if (!nickName.equals(userInfo.nickName)) {
                    userInfo.nickName = nickName;
                    userInfo.updateNickName = true;
                    userInfoManager.updateUserInfo(userInfo, resultCallback);
                } else {
                    CalendarUtils.showToast(appContext, R.string.not_change);
                    // An unchanged name makes no request and closes the screen right after the
                    // toast.
                    activity.finish();
                }
                break;
        }
    }
}
