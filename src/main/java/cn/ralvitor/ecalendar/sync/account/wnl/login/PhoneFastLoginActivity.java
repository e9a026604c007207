/*
 * Phone-number login with an SMS code. onCreate binds the views, takes the area code from the
 * "areacode" extra or the default, and pre-fills the phone field from the "phone" extra. onClick
 * validates the typed phone before acting. The identify button encrypts the phone and starts a
 * SendVerifyCodeThread, and the done button starts a FastLoginThread with the unencrypted phone
 * and the code. Those threads, the country-code listener and the handler field are all given this
 * activity. onActivityResult writes a returned area code back into the label.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.UserInfoBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class PhoneFastLoginActivity extends EFragmentActivity implements View.OnClickListener {
    UserInfoBean areaCodeInfo;
    Activity activity;
    Context context;
    EditText phoneEdit;
    TextView areaCodeText;
    private EditText identityEdit;
    TextView identifyButton;
    Handler handler = new FastLoginHandler(this);
    SimpleProgressDialog progressDialog;
    private ImageView clearNameView;
    Button btn_done;

    private LinearLayout areaCodeLayout;

    LoginManager accountManager;
    ResendCountDownTimer helper;

    private View mBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_fast_login);
        activity = this;
        context = getApplicationContext();
        accountManager = LoginManager.getInstance(context);

        applyStatusBarPadding((ViewGroup) findViewById(R.id.ll_root));
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        clearNameView = (ImageView) findViewById(R.id.iv_clear_name);
        CalendarUtils.bindClearButton(phoneEdit, clearNameView);
        identityEdit = (EditText) findViewById(R.id.et_identity);
        btn_done = (Button) findViewById(R.id.btn_done);
        btn_done.setOnClickListener(this);
        CalendarUtils.styleButton(PhoneFastLoginActivity.this, btn_done);
        // The label names the international or the Chinese service, chosen by
        // ApplicationManager.internationalService.
        btn_done.setText(getString(R.string.login_to,
                getString(ApplicationManager.internationalService ? R.string.wecal_international : R.string.wecal_cn)));
        identifyButton = (TextView) findViewById(R.id.btn_identify);
        identifyButton.setOnClickListener(this);
        mBackButton = findViewById(R.id.button_back);
        mBackButton.setOnClickListener(this);
        progressDialog = new SimpleProgressDialog(activity);

        areaCodeLayout = (LinearLayout) findViewById(R.id.ll_areacode_num);
        areaCodeLayout.setOnClickListener(new CountryCodeClickListener(this));
        areaCodeText = (TextView) findViewById(R.id.tv_areacode_num);

        // An absent or empty "areacode" extra falls back to ContactUtils.getDefaultAreaCode.
        String areaCode = getIntent().getStringExtra("areacode");
        if (!TextUtils.isEmpty(areaCode)) {
            areaCodeText.setText(areaCode);
        } else {
            areaCodeText.setText(ContactUtils.getDefaultAreaCode(context));
        }

        phoneEdit.requestFocus();
        String phone = null;
        // getExtras() is null when the intent carries no extras, so containsKey throws. The catch
        // logs it and phone stays null, which the isEmpty check below treats like an empty string,
        // leaving the field blank.
        try {
            if (this.getIntent().getExtras().containsKey("phone")) {
                phone = this.getIntent().getExtras().getString("phone");
            } else {
                phone = "";
            }
        } catch (Exception e) {
            MLog.e(e.getMessage());
        }

        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            // Puts the cursor after the pre-filled number so typing continues at its end.
            phoneEdit.setSelection(phone.length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is handled, whatever its request code. An empty returned area code resets
        // the label to the default instead of keeping the previous one.
        if (resultCode == RESULT_OK) {
            String areaCode = data.getStringExtra("areacode");
            if (!TextUtils.isEmpty(areaCode)) {
                areaCodeText.setText(areaCode);
            } else {
                areaCodeText.setText(ContactUtils.getDefaultAreaCode(context));
            }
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
            case R.id.btn_done:
                // Normalising means trim, drop every space, then drop every "+86" anywhere in the
                // string. For " +86 138 0000 0000" this gives "+8613800000000" and then
                // "13800000000".
                String phone = phoneEdit.getText().toString().trim();
                phone = phone.replaceAll(" ", "");
                phone = phone.replaceAll("\\+86", "");
                // Checks run in order and stop at the first failure: empty phone, invalid phone
                // (shown as black HTML text), then empty code.
                if (TextUtils.isEmpty(phone)) {
                    phoneEdit.setError(CalendarUtils.getErrorText(this, R.string.empty));
                } else if (!CalendarUtils.isPhoneNumber(phone)) {
                    phoneEdit.setError(Html.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.error_phone) + "</font>"));
                    phoneEdit.requestFocus();
                } else if (TextUtils.isEmpty(identityEdit.getText().toString().trim())) {
                    identityEdit.setError(CalendarUtils.getErrorText(this, R.string.empty));
                } else {
                    String code = identityEdit.getText().toString().trim();
                    // Unlike the identify path, the phone is passed here unencrypted.
                    new FastLoginThread(this, phone, code).start();
                }
                break;
            case R.id.ll_jump:
                finish();
                break;
            case R.id.btn_identify:
                phone = phoneEdit.getText().toString().trim();
                phone = phone.replaceAll(" ", "");
                phone = phone.replaceAll("\\+86", "");
                if (TextUtils.isEmpty(phone)) {
                    phoneEdit.setError(CalendarUtils.getErrorText(this, R.string.empty));
                    phoneEdit.requestFocus();
                } else if (CalendarUtils.isPhoneNumber(phone)) {
                    // The button is made unclickable before the thread starts, so further taps
                    // send nothing until it is enabled again.
                    identifyButton.setClickable(false);
                    Context context = getApplicationContext();
                    EcalendarLib ecalendarLib = EcalendarLib.getInstance();
                    // The thread receives only the encrypted number, not the typed one.
                    phone = ecalendarLib.doTheEncrypt(this, phone, 1);
                    new SendVerifyCodeThread(this, phone, context).start();
                } else {
                    // A non-empty number that fails isPhoneNumber gets the plain error text here,
                    // not the black HTML version used by the done button, and focus is not
                    // requested.
                    phoneEdit.setError(CalendarUtils.getErrorText(this, R.string.error_phone));
                }
                break;
        }
    }

}
