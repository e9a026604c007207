/*
 * Edits a contact's name, and for a contact with a phone number also its phone and area code.
 * start passes the contact as JSON in the "ContactBeanTag" extra, and onCreate decodes it and
 * fills the fields. The phone row is shown only when the contact has a phone. The ok button checks
 * the inputs and finishes at once when nothing changed. Otherwise it sends the old and new beans
 * to ContactSyncManager.renameContact with a RenameResultCallback while a progress dialog shows.
 * The area-code row opens CountryCodeActivity with request code 3001, and its result fills the
 * area-code view.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.imageloader.RequestManager;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ContactSyncManager;
import cn.ralvitor.ecalendar.sync.account.CountryCodeActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class ContactRenameActivity extends EFragmentActivity implements View.OnClickListener {

    /**
     * Decoded from the intent; it is the baseline for the no-change checks and the old value given
     * to renameContact.
     */
    private ContactBean contactBean;
    Activity activity;
    Context context;
    SimpleProgressDialog loadingDialog;
    private View backButton;
    private TextView titleView;
    EditText contentEdit;
    private RelativeLayout areaCodeLayout;
    private TextView areaCodeView;
    private EditText phoneEdit;
    private LinearLayout areaCodeRow;
    ImageView okButton;
    ImageView clearButton;
    private ContactSyncManager syncManager;

    /**
     * The bean is serialized with Gson to fit in an intent extra; onCreate reads it back under the
     * same key, so both keys must match.
     */
    public static void start(Activity activity, ContactBean contactBean) {
        Intent intent=new Intent(activity, ContactRenameActivity.class);
        intent.putExtra("ContactBeanTag", new Gson().toJson(contactBean));
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        this.context = getApplicationContext();
        setContentView(R.layout.activity_input_content);
        syncManager = new ContactSyncManager();

        RelativeLayout root = (RelativeLayout) findViewById(R.id.rl_root);
        applyStatusBarPadding(root);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.edit_name);

        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
       okButton =  (ImageView) findViewById(R.id.iv_ok);
        okButton.setOnClickListener(this);

        loadingDialog = new SimpleProgressDialog(activity);

        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.et_content);
        contentEdit.addTextChangedListener(new ContactRenameWatcher(this));
               // The params object is changed in place before the first layout pass, so the
               // single-line name field is measured at memo_tip_height without a setLayoutParams
               // call.
               ViewGroup.LayoutParams params = contentEdit.getLayoutParams();
        params.height = context.getResources().getDimensionPixelSize(R.dimen.memo_tip_height);
        contentEdit.setSingleLine(true);
        contentEdit.setGravity(Gravity.CENTER_VERTICAL);

        areaCodeRow = (LinearLayout) findViewById(R.id.ll_areacode_num);
        areaCodeRow.setOnClickListener(this);
        areaCodeView = (TextView) findViewById(R.id.tv_areacode_num);

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        areaCodeLayout = (RelativeLayout) findViewById(R.id.rl_areacode);
        String json = getIntent().getStringExtra("ContactBeanTag");
        // Requires the "ContactBeanTag" extra written by start; the rest of onCreate and onClick
        // read contactBean fields directly.
        contactBean = new Gson().fromJson(json, ContactBean.class);

        // The hint shows the raw name while the text is the display name; the cursor goes to the
        // end so typing appends.
        contentEdit.setHint(contactBean.name);
         contentEdit.setText(contactBean.getDisplayName());
        contentEdit.setSelection(contactBean.getDisplayName().length());

        CalendarUtils.showKeyboard(contentEdit);
        // A non-empty phone marks a phone contact; onClick uses the same test to choose its checks
        // and which fields the new bean carries.
        if (!TextUtils.isEmpty(contactBean.phone)) {
            areaCodeLayout.setVisibility(View.VISIBLE);
            areaCodeView.setText(contactBean.areaCode);
            phoneEdit.setVisibility(View.VISIBLE);
            phoneEdit.setText(contactBean.phone);
        } else {
            areaCodeLayout.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.GONE);
        }
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);


        switch (v.getId()) {
            case R.id.button_back:
                CalendarUtils.hideKeyboard(contentEdit);
                finish();
                break;
            case R.id.iv_ok:
                // Phone and area code are trimmed but the name is not, so "Amy " against a stored
                // "Amy" counts as a change and sends a request.
                String phoneNum = phoneEdit.getText().toString().trim();
                String countryNum = areaCodeView.getText().toString().trim();

                String inputText=contentEdit.getText().toString();
                if(!TextUtils.isEmpty(contactBean.phone)) {
                    if (TextUtils.isEmpty(phoneNum)) {
                        CalendarUtils.showToast(context, getString(R.string.phone_empty));
                        CalendarUtils.showKeyboard(phoneEdit);
                        return;
                    }
                    if(TextUtils.isEmpty(inputText)){
                        CalendarUtils.showToast(context, getString(R.string.nick_empty_err));
                        CalendarUtils.showKeyboard(contentEdit);
                        return;
                    }
                    // All three values must match for an early finish; for example, if only the
                    // area code was changed through the picker, a rename request is still sent.
                    if (phoneNum.equals(contactBean.phone) && countryNum.equals(contactBean.areaCode)&&inputText.equals(contactBean.getDisplayName())) {
                        activity.finish();
                        return;
                    }
                }else{
                    // Non-phone contacts are compared against name, not getDisplayName, so the
                    // prefilled text counts as unchanged only when the two are equal.
                    if(TextUtils.isEmpty(inputText)){
                        CalendarUtils.showToast(context, getString(R.string.nick_empty_err));
                        CalendarUtils.showKeyboard(contentEdit);
                        return;
                    }
                    if(contactBean.name.equals(inputText)){
                        activity.finish();
                        return;
                    }
                }
                CalendarUtils.hideKeyboard(contentEdit);
                CalendarUtils.hideKeyboard(phoneEdit);
                // Phone contacts carry area code, phone and name in the new bean; other contacts
                // carry openId and name, matching how each kind is identified.
                ContactBean newContact = new ContactBean();
                if(!TextUtils.isEmpty(contactBean.phone)) {
                    newContact.areaCode = countryNum;
                    newContact.phone = phoneNum;
                    newContact.name = inputText;
                }else{
                    newContact.openId = contactBean.openId;
                    newContact.name=inputText;
                }
                // The dialog is shown before the request starts; nothing in this method dismisses
                // it.
                loadingDialog.show();
                syncManager.renameContact(context, contactBean, newContact, new RenameResultCallback(this));
                break;
            case R.id.iv_clear:
                // Clears only the name field; the phone field keeps its text.
                contentEdit.setText("");
                break;
            case R.id.ll_areacode_num:
                // The keyboard is hidden through the window token before leaving; request code
                // 3001 must match the check in onActivityResult.
                CalendarUtils.hideKeyboard(context, contentEdit.getWindowToken());
                Intent intent = new Intent(activity, CountryCodeActivity.class);
                intent.putExtra("isTemp", true);
                startActivityForResult(intent, 3001);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for 3001 is used. An empty "areacode" extra falls back to
        // ContactUtils.getAreaCode, so the view is never left blank by a cancelled choice.
        if (resultCode == RESULT_OK && requestCode == 3001) {
            String area = data.getStringExtra("areacode");
            if (!TextUtils.isEmpty(area)) {
                areaCodeView.setText(area);
            } else {
                areaCodeView.setText(ContactUtils.getAreaCode(context));
            }
        }
    }
    @Override
    protected void onDestroy() {

        // Pending requests under the rename tag are cancelled before super.onDestroy, so their
        // replies are not delivered to a destroyed screen.
        Context mContext = context;
        String mTag = "RenameNetUnitRequestTag";
        if (!TextUtils.isEmpty(mTag)) {
            // getInstance is called only for its effect before the static getRequestQueue call;
            // its return value is not used.
            RequestManager.getInstance(mContext.getApplicationContext());
            RequestManager.getRequestQueue().cancelAll(mTag);
        }
        super.onDestroy();
    }
}
