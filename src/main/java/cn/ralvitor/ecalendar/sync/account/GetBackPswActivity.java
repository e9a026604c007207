/*
 * Lets the user ask for a password reset by entering a phone number, an email or a username.
 * onCreate prefills the field from the "uesrName" extra and picks the hint according to
 * ApplicationManager.internationalService. submitInput sorts the trimmed input and starts a
 * ResetPwdRequestThread, storing in mode which path was taken. decodeString is a standalone static
 * helper.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import im.ecloud.ecalendar.pro.R;

public class GetBackPswActivity extends EFragmentActivity {

    private Activity activity;
    private Button submitButton;
    private SyncPreferences syncAccount;
    private LinearLayout rootLayout;
    private View backButton;
    EditText emailEdit;
    SimpleProgressDialog loadingDialog;
    Context appContext;

    String accountInput = "";
    String emailInput = "";
    String phoneInput = "";
    String nickInput = "";
    /**
     * Holds 1 after a phone-number submission and 0 after an email or username one, set just
     * before the request thread starts.
     */
    int mode = 0;
    String lastInput = "";
    Handler handler = new GetBackPswHandler(this);

    // 校验输入，按手机号或邮箱/用户名发起找回密码请求
    void submitInput() {
        String input = emailEdit.getText().toString().trim();
        if (input.equals("")) {
            emailEdit.setError(Html.fromHtml("<font color=\"#464646\">"
                    + getResources().getString(R.string.canNotNull) + "</font>"));
            emailEdit.requestFocus();
        } else if (CalendarUtils.isPhoneNumber(input)) {
            mode = 1;
            requestReset("", "", input);
        } else {
            mode = 0;
            requestReset(input, input, "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getback_psw_activity);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(new GetBackPswCloseListener(this));
        syncAccount = SyncPreferences.getInstance(this);
        emailEdit = (EditText) findViewById(R.id.editText_register_email);
        submitButton = (Button) findViewById(R.id.button1);
        CalendarUtils.styleButton(this, submitButton);
        submitButton.setOnClickListener(new GetBackPswSubmitListener(this));
        appContext = getApplicationContext();
        activity = this;
        String savedAccount = getIntent().getStringExtra("uesrName");
        if (!TextUtils.isEmpty(savedAccount)) {
            emailEdit.setText(savedAccount);
            // Puts the cursor after the prefilled text.
            emailEdit.setSelection(savedAccount.length());
        }
        if (ApplicationManager.internationalService) {
            emailEdit.setHint(R.string.name_hint);
        } else {
            emailEdit.setHint(R.string.phone_email);
        }
    }

    @Override
    protected void onDestroy() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard for the field before the base class tears the activity down.
        imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
        super.onDestroy();
    }

    /**
     * Reverses a character shift and then Base64: each char code drops by 17 (for example 'r',
     * 114, becomes 'a', 97), the result is Base64-decoded with DEFAULT flags, and the bytes become
     * a String in the platform default charset.
     */
    public static String decodeString(String customerStr) {
        char[] chars = customerStr.toCharArray();
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] = (char) (chars[i] - 17);
        }
        String encodeString = new String(chars);
        byte[] temp = Base64.decode(encodeString, Base64.DEFAULT);
        String result = new String(temp);
        return result;
    }

    private void requestReset(String name, String email, String phone) {
        new ResetPwdRequestThread(this, name, email, phone).start();
    }
}
