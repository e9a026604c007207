/*
 * Collects the new password for one of four phone flows and starts the matching background
 * request. onCreate reads the flow type, phone number, verification code and area code from the
 * intent, keeping the field defaults when an extra is missing, and sets the title from the flow
 * type. onClick checks the password and connectivity, shows the progress dialog and starts the
 * worker, which is given this activity. The dialog is shown before the worker starts and is not
 * dismissed anywhere in this class.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.holder.TextOption;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

/**
 * Step two of the phone flows, opened by PhoneFirstActivity once the SMS code is verified: the
 * user sets a password, then the flow's request runs (register, reset password, replace or bind
 * the phone). Results come back through LoginResultHandler.
 */
public class PhoneSecondActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Intent extra key for the SMS code verified in the first step; the other keys are
     * PhoneFirstActivity's constants and "areacode".
     */
    public static final String EXTRA_VERIFY_CODE = "VerifyCode";

    Activity activity;
    Context appContext;
    /**
     * Flow type, one of "TypeRegist", "TypeRestPWD" or "TypeReplace"; any other value is treated
     * as binding a phone, both for the title and for the request.
     */
    String actionType = "TypeRegist";
    String phoneNumber = "";
    String areaCode = "";
    String verifyCode = "";
    EditText passwordEdit;
    SimpleProgressDialog loadingDialog;
    /**
     * Created with this activity at construction, so it exists before onCreate and before any
     * worker is started from onClick.
     */
    Handler handler = new LoginResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_second);
        activity = this;
        appContext = getApplicationContext();
        if (getIntent().getStringExtra(PhoneFirstActivity.progressTypeTagKey) != null) {
            actionType = getIntent().getStringExtra(PhoneFirstActivity.progressTypeTagKey);
        }
        if (getIntent().getStringExtra(PhoneFirstActivity.phoneTagKey) != null) {
            phoneNumber = getIntent().getStringExtra(PhoneFirstActivity.phoneTagKey);
        }
        if (getIntent().getStringExtra(EXTRA_VERIFY_CODE) != null) {
            verifyCode = getIntent().getStringExtra(EXTRA_VERIFY_CODE);
        }
        // This extra has no null guard, unlike the others. A missing "areacode" gives null, which
        // TextUtils.isEmpty treats like an empty string, so the default area code replaces it in
        // both cases.
        areaCode = getIntent().getStringExtra("areacode");
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = ContactUtils.getDefaultAreaCode(appContext);
        }
        applyStatusBarPadding((ViewGroup) findViewById(R.id.ll_root));
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        TextView phoneText = (TextView) findViewById(R.id.tv_phone);
        passwordEdit = (EditText) findViewById(R.id.edt_password);
        Button doneButton = (Button) findViewById(R.id.btn_done);
        // The area code is shown with a leading plus and a space before the number.
        phoneText.setText("+" + areaCode + " " + phoneNumber);
        if ("TypeRegist".equals(actionType)) {
            titleText.setText(R.string.sign_up);
        } else if ("TypeRestPWD".equals(actionType)) {
            titleText.setText(R.string.get_back_password);
        } else if ("TypeReplace".equals(actionType)) {
            titleText.setText(R.string.change_bind);
        } else {
            titleText.setText(R.string.bind);
        }
        loadingDialog = new SimpleProgressDialog(activity);
        findViewById(R.id.button_back).setOnClickListener(this);
        doneButton.setOnClickListener(this);
        passwordEdit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_back) {
            // Leaving by the back button posts the flow type with false on the EventBus before the
            // screen finishes.
            EventBus.getDefault().post(new TextOption(actionType, false));
            finish();
        } else if (id == R.id.btn_done) {
            String password = passwordEdit.getText().toString().trim();
            // The password is checked before the network, so a bad password is flagged even when
            // offline; the error text is shown on the field in dark grey.
            if (!CalendarUtils.isValidPassword(password)) {
                passwordEdit.setError(Html.fromHtml("<font color=\"#464646\">" + getString(R.string.wrongPwd) + "</font>"));
                passwordEdit.requestFocus();
                return;
            }
            if (!CalendarUtils.isNetworkConnected(appContext)) {
                CalendarUtils.showToast(appContext, R.string.netException);
                return;
            }
            loadingDialog.show();
            // The registration runnable is given only the activity, while the reset thread gets
            // the phone, code, password and area code as arguments. The replace and bind runnables
            // differ only in the "replace" or "bind" mode string.
            if ("TypeRegist".equals(actionType)) {
                new Thread(new RegisterRunnable(this)).start();
            } else if ("TypeRestPWD".equals(actionType)) {
                new ResetPwdThread(this, phoneNumber, verifyCode, password, areaCode).start();
            } else if ("TypeReplace".equals(actionType)) {
                new Thread(new BindPhoneRunnable(this, phoneNumber, password, verifyCode, "replace")).start();
            } else {
                new Thread(new BindPhoneRunnable(this, phoneNumber, password, verifyCode, "bind")).start();
            }
        }
    }
}
