/*
 * Phone-number and SMS-code screen for flows chosen by the progress-type extra: registration,
 * password reset, replacing the bound phone, and binding (with after-login and before-invite
 * variants). launch opens it, asking for confirmation first in the invite case. onCreate sets the
 * title, visible sections and done label per flow, then registers two callbacks on an
 * AccountBindChecker. The identify button routes by flow: reset starts a ResetPwdRequestThread,
 * while registration and the bind flows query the checker. The done button validates the input and
 * starts a VerifyCodeThread with the phone and code.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.holder.TextOption;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.settings.MySecretaryActivity;
import cn.ralvitor.ecalendar.social.AccountBindChecker;
import cn.ralvitor.ecalendar.social.UserInfoManager;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.sync.preferences.EmailRegistActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;
import cn.ralvitor.eloader.image.ImageOptions;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

public class PhoneFirstActivity extends EFragmentActivity implements View.OnClickListener {
     /**
      * Intent extra keys shared by launch and onCreate.
      */
     public static String progressTypeTagKey = "PhoneProgressTypeTag";
     public static String phoneTagKey = "PhoneTag";
     public static String areaCodeKey = "AreaCode";
     String pageType = "TypeRegist";
     /**
      * Checker used by the identify button in every flow except password reset.
      */
     private AccountBindChecker smsSender;
     IdentifyCountDownTimer helper;
     /**
      * Cleared only in the bind flows, for a logged-in account that already has a password. In that
      * case the done button is relabelled.
      */
     boolean requireIdentity = true;
     Activity activity;
     Context appContext;
     EditText phoneEdit;
     EditText identityEdit;
     TextView identifyButton;
     TextView areaCodeText;
     Button doneButton;
     SimpleProgressDialog progressDialog;
     ImageView clearNameView;
     public int[][] digitPattern = {
             { 1, 1, -1, 0 }, { 1, 0, 0, 0 }, { 1, 1, 0, 0 }, { 2, 0, 0, 0 }
     };
     private View mBackButton;
     private LinearLayout areaCodeLayout;
     private LinearLayout jumpLayout;
     private TextView tvUseEmail;
     private LinearLayout leaveLayout;// register
     private LinearLayout bindTipLayout;// tip for why bind
     private TextView  tipText;


     private TextView loginSuccessText;
     private TextView titleText;
     private ETNetworkImageView avatarView;
     private RelativeLayout problemLayout;
     private TextView qqText;
     private TextView problemReportText;

     Handler handler = new FirstLoginHandler(this);

     /**
      * Starts a PhoneFirstVerifyCodeThread for the given activity. Being static and
      * package-private, it can be called from other classes in this package.
      */
     static void sendIdentifyCode(PhoneFirstActivity activity, Context context, String phone) {
          new PhoneFirstVerifyCodeThread(activity, phone, context).start();
     }

     public static void launch(Activity activity, String phoneNum, String areaCode, String tigerType) {
          // For TypeBind2Invite nothing opens yet: a dialog asks first, and its positive-button
          // listener is built from the same phone, area code and type. Cancel has no listener.
          if ("TypeBind2Invite".equals(tigerType)) {
               CustomDialog dialog = new CustomDialog(activity);
               dialog.setMessage(activity.getString(R.string.hint_bindtoinvite));
               dialog.setNegativeButton(activity.getString(R.string.btn_cancel),null);
               dialog.setPositiveButton(activity.getString(R.string.hint_gotobind),
                       new OpenFirstPageClickListener(activity, phoneNum, areaCode, tigerType));
               dialog.show();
          } else {
               Intent i = new Intent(activity, PhoneFirstActivity.class);
               // Phone and area code are put only when non-empty, so onCreate's own empty checks
               // supply the fallbacks. The type is always put, even when it is null.
               if (!TextUtils.isEmpty(phoneNum)) {
                    i.putExtra(phoneTagKey, phoneNum);
               }
               if (!TextUtils.isEmpty(areaCode)) {
                    i.putExtra(areaCodeKey, areaCode);
               }
               i.putExtra(progressTypeTagKey, tigerType);
               activity.startActivity(i);
          }
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_phone_first);
          activity = this;
          appContext = getApplicationContext();
          // The extra replaces the field's initial value and decides every flow branch below and
          // in onClick.
          pageType = getIntent().getStringExtra(progressTypeTagKey);
          applyStatusBarPadding((ViewGroup) findViewById(R.id.ll_root));
          titleText = (TextView) findViewById(R.id.tv_title);
          clearNameView = (ImageView) findViewById(R.id.iv_clear_name);
          phoneEdit = (EditText) findViewById(R.id.et_phone);
          phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

          clearNameView.setOnClickListener(new ClearPhoneClickListener(this));

          identityEdit = (EditText) findViewById(R.id.et_identity);
          doneButton = (Button) findViewById(R.id.btn_done);
          doneButton.setOnClickListener(this);
          CalendarUtils.styleButton(PhoneFirstActivity.this, doneButton);
          identifyButton = (TextView) findViewById(R.id.btn_identify);
          identifyButton.setOnClickListener(this);
          mBackButton = findViewById(R.id.button_back);
          mBackButton.setOnClickListener(this);
          tvUseEmail = (TextView) findViewById(R.id.tv_use_email);
          tvUseEmail.setOnClickListener(this);


          leaveLayout = (LinearLayout) findViewById(R.id.rl_leave);
          leaveLayout.setVisibility(View.GONE);

          bindTipLayout = (LinearLayout) findViewById(R.id.ll_bind_tip);
          bindTipLayout.setVisibility(View.GONE);

          avatarView = (ETNetworkImageView) findViewById(R.id.iv_ico);
          avatarView.setScaleMode(ImageOptions.CIRCLE);
          jumpLayout = (LinearLayout) findViewById(R.id.ll_jump);
          jumpLayout.setOnClickListener(this);

          loginSuccessText = (TextView) findViewById(R.id.tv_login_suc);
          // The success text is filled with the stored nickname for every flow, but only
          // TypeBindAfterLogin makes it visible.
          loginSuccessText.setText(String
                  .format(getString(R.string.have_login_success), AccountPrefs.getInstance(appContext).getUserNick()));

          tipText  = (TextView) findViewById(R.id.tv_tip);

          problemLayout = (RelativeLayout) findViewById(R.id.rl_problem);
          qqText  = (TextView) findViewById(R.id.tv_qq);
          qqText.setOnClickListener(this);
          String QQString = appContext.getString(R.string.official_qq_group);
          // The AppConfig group number is wrapped in 【】 and coloured #03A9F4 inside the HTML
          // string.
          String qqNumber = "【" + AppConfig.qqGroup + "】";
          qqText.setText(Html.fromHtml(QQString + "<font color=\"#03A9F4\">" + qqNumber + "</font>"));
          qqText.setVisibility(ApplicationManager.internationalService ? View.GONE : View.VISIBLE);
          problemReportText = (TextView) findViewById(R.id.tv_problem_report);
          problemReportText.setOnClickListener(this);
          String userString = appContext.getString(R.string.user);
          String problemReport = "【" + appContext.getString(R.string.problem_report) + "】";
          problemReportText.setText(Html.fromHtml(userString + "<font color=\"#03A9F4\">" + problemReport + "</font>"));

          progressDialog = new SimpleProgressDialog(activity);

          areaCodeLayout = (LinearLayout) findViewById(R.id.ll_areacode_num);
          areaCodeLayout.setOnClickListener(new CountryCodeClickListener(this));
          areaCodeText = (TextView) findViewById(R.id.tv_areacode_num);

          // Unlike the result handler, this fallback uses ContactUtils.getAreaCode, not
          // getDefaultAreaCode.
          String areaCode = getIntent().getStringExtra(areaCodeKey);
          if (!TextUtils.isEmpty(areaCode)) {
               areaCodeText.setText(areaCode);
          } else {
               areaCodeText.setText(ContactUtils.getAreaCode(appContext));
          }

          phoneEdit.requestFocus();

          // Both callbacks are registered here, before any identify tap can start a check that
          // reports back through them.
          smsSender = new AccountBindChecker();
          smsSender.setBindListener(new AccountStatusCallback(this));
          smsSender.setPhoneBindListener(new AccountExistsCallback(this));

          // Registration shows the leave section and shows the email option only for the
          // international service.
          if (pageType.equals("TypeRegist")) {// regist
               leaveLayout.setVisibility(View.VISIBLE);
               jumpLayout.setVisibility(View.GONE);
               titleText.setText(R.string.sign_up);
               if(ApplicationManager.internationalService){
                    tvUseEmail.setVisibility(View.VISIBLE);
               } else {
                    tvUseEmail.setVisibility(View.GONE);
               }
               phoneEdit.requestFocus();

          } else if (pageType.equals("TypeRestPWD")) {// reset password
               titleText.setText(R.string.get_back_password);
               jumpLayout.setVisibility(View.GONE);
               doneButton.setText(R.string.find_back);
               // Only this flow pre-fills the phone field from the intent.
               String phone = getIntent().getStringExtra(phoneTagKey);
               phoneEdit.setText(phone);

          } else if (pageType.equals("TypeReplace")) {// replace
               titleText.setText(R.string.change_bind);
               jumpLayout.setVisibility(View.GONE);
               // Replacing the phone starts a user-info load with no callback and shows the
               // problem-report section.
               new UserInfoManager().loadUserInfo(appContext, null);
               problemLayout.setVisibility(View.VISIBLE);

          } else {// bind
               titleText.setText(R.string.bind);
               // tip
               bindTipLayout.setVisibility(View.VISIBLE);
               // Shows the stored user logo, with app_avatar as the fallback drawable.
               avatarView.loadImage2(AccountPrefs.getInstance(appContext).getUserLogo(), R.drawable.app_avatar);

               // bind right after login
               if (pageType.equals("TypeBindAfterLogin")) {
                    jumpLayout.setVisibility(View.VISIBLE);
                    loginSuccessText.setVisibility(View.VISIBLE);
               } else {// just bind
                    loginSuccessText.setVisibility(View.GONE);
                    jumpLayout.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
               }
               // TypeBind2Invite re-shows the tip hidden just above, with the invite text.
               // TypeBindAfterLogin keeps the layout's own tip visibility, with the safety text.
               if (pageType.equals("TypeBind2Invite")) {
                    tipText.setText(R.string.bind_before_invite);
                    tipText.setVisibility(View.VISIBLE);
               } else {
                    tipText.setText(R.string.for_safe);
               }
               // Relabelling needs both a logged-in user and a stored password flag equal to 1.
               if (LoginManager.isLoggedIn(appContext) && AccountPrefs.getInstance(appContext).getPwdExists() == 1) {
                    requireIdentity = false;
                    doneButton.setText(R.string.done);
               }
          }
          // When the phone field already has text, as after the reset pre-fill, focus moves on to
          // the code field.
          if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
               identityEdit.requestFocus();
          }
     }

     /**
      * Trims, removes every space, then every "+86" anywhere in the text, so "+86 139 1234 5678"
      * becomes "13912345678".
      */
     final String getPhone() {
          String phone = phoneEdit.getText().toString().trim();
          phone = phone.replaceAll(" ", "");
          phone = phone.replaceAll("\\+86", "");
          return phone;
     }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          // Only RESULT_OK with request code 3001 is handled. An empty area code resets the label
          // to the default.
          if (resultCode == RESULT_OK && requestCode == 3001) {
               String areaCode = data.getStringExtra("areacode");
               if (!TextUtils.isEmpty(areaCode)) {
                    areaCodeText.setText(areaCode);
               } else {
                    areaCodeText.setText(ContactUtils.getDefaultAreaCode(appContext));
               }
          }
     }

     @Override
     @Instrumented
     public void onClick(View v) {
          VdsAgent.onClick(this, v);
          String phone;
          switch (v.getId()) {
          case R.id.button_back:
               // Back posts a TextOption with the flow type and false before closing. The skip
               // link and both email links close without posting it.
               EventBus.getDefault().post(new TextOption(pageType, false));
               finish();
               break;
          case R.id.tv_qq:
               // Opens the configured group URL in WebViewActivity through the "webUrl" extra.
               Intent i = new Intent(appContext, WebViewActivity.class);
               i.putExtra("webUrl", AppConfig.qqGroupUrl);
               activity.startActivity(i);
               break;
          case R.id.tv_problem_report:
               startActivity(new Intent(activity, MySecretaryActivity.class));
               break;
          case R.id.btn_done:
               phone = getPhone();
               if (TextUtils.isEmpty(phone)) {
                    phoneEdit.setError(CalendarUtils.getErrorText(this, R.string.empty));
               } else if (!CalendarUtils.isPhoneNumber(phone)) {
                    phoneEdit.setError(Html.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.error_phone) + "</font>"));
                    phoneEdit.requestFocus();
               } else if (TextUtils.isEmpty(identityEdit.getText().toString().trim())) {
                    identityEdit.setError(CalendarUtils.getErrorText(this, R.string.empty));
               } else {
               	// The phone goes out unencrypted and without the area code.
               	new VerifyCodeThread(this, phone, identityEdit.getText().toString().trim(), appContext).start();
               }
               break;
          case R.id.ll_jump:
               finish();
               break;
          case R.id.tv_email:
               // Closes this screen and opens email registration in its place.
               finish();
               startActivity(new Intent(activity, EmailRegistActivity.class));
               break;
          case R.id.btn_identify:
               phone = getPhone();
               if (TextUtils.isEmpty(phone)) {
                    phoneEdit.setError(CalendarUtils.getErrorText(this, R.string.empty));
                    phoneEdit.requestFocus();
               } else if (CalendarUtils.isPhoneNumber(phone)) {
                    // The progress dialog is shown and the identify button disabled before any of
                    // the three requests starts, so further taps send nothing until it is enabled
                    // again.
                    progressDialog.show();
                    identifyButton.setClickable(false);
                    if (pageType.equals("TypeRestPWD")) {
                         // Password reset passes the phone with two empty strings and no area
                         // code.
                         new ResetPwdRequestThread(this, "", "", phone).start();
                    } else if (pageType.equals("TypeRegist")) {
                         // Registration asks whether the phone is already bound. It re-reads the
                         // phone through getPhone and passes the area-code label text as
                         // displayed.
                         smsSender.checkPhoneBindStatus(appContext, areaCodeText.getText().toString(), getPhone());
                    } else {
                         // Every other flow uses the general bind check with the fixed type
                         // "ETOUCH".
                         smsSender.checkBindStatus(appContext, areaCodeText.getText().toString(), phone, "ETOUCH");
                    }
               } else {
                    // A non-empty but invalid number gets the plain error text, without requesting
                    // focus.
                    phoneEdit.setError(CalendarUtils.getErrorText(this, R.string.error_phone));
               }
               break;
          case R.id.tv_use_email:

               finish();
               startActivity(new Intent(PhoneFirstActivity.this, EmailRegistActivity.class));
               break;
          }
     }
}
