/*
 * Edits one contact's area code and phone number. The contact arrives as JSON in the
 * "ContactBeanTag" extra; onCreate fills the fields and starts SetAreaCodeTask with CountryCodeDao
 * and a table type taken from the locale. The country row opens CountryCodeActivity with request
 * 1001, and its result fills the name and the code. Done either finishes when nothing changed or
 * shows a progress dialog and sends the change through ContactSyncManager.modifyPhone with
 * AreaCodeCallback. suppressTextWatcher is false only while this class itself writes into the area
 * code field.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.TaskUtil;
import cn.ralvitor.ecalendar.manager.db.CountryCodeDao;
import cn.ralvitor.ecalendar.manager.db.CountryInfo;
import cn.ralvitor.ecalendar.social.ContactSyncManager;
import cn.ralvitor.ecalendar.sync.account.CountryCodeActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Locale;

public class SetContactAreaCodeActivity extends EFragmentActivity implements View.OnClickListener {
	Activity activity;
	private RelativeLayout rootLayout;
	private RelativeLayout countryTagLayout;
	private RelativeLayout areaCodeLayout;
	TextView areaCodeName;
	EditText areaCodeEdit;
	private EditText phoneEdit;
	private ImageView closeButton;
	private ImageView doneButton;
	public ContactSyncManager contactUpdater;
	private ContactBean contact;
	SimpleProgressDialog progressDialog;
	Context appContext;
	SparseArray<CountryInfo> areaCodeMap;// 区号数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setcontact_areacode);
		appContext=getApplicationContext();
		activity=this;
		contactUpdater = new ContactSyncManager();
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		applyStatusBarPadding(rootLayout);
		closeButton = (ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);
		doneButton = (ImageView) findViewById(R.id.iv_done);
		doneButton.setOnClickListener(this);
		areaCodeName=(TextView)findViewById(R.id.tv_areacode_name);
		phoneEdit=(EditText)findViewById(R.id.et_phone);
		areaCodeEdit=(EditText)findViewById(R.id.ed_areacode_num);
		areaCodeEdit.addTextChangedListener(new AreaCodeTextWatcher(this));
		countryTagLayout=(RelativeLayout)findViewById(R.id.rl_country_tag);
		countryTagLayout.setOnClickListener(this);
		areaCodeLayout=(RelativeLayout)findViewById(R.id.rl_areacode);
		areaCodeLayout.setOnClickListener(this);
		progressDialog=new SimpleProgressDialog(this);
		Locale locale = appContext.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		String country= appContext.getResources().getConfiguration().locale.getCountry();
		// Type selection: "zh" with "CN" gives 2, any other "zh" locale such as zh-TW gives 3, and
		// every other language gives 1. The same type is used for the lookup below and for
		// SetAreaCodeTask.
		int type=1;
		if ("zh".equals(language)){
			if ("CN".equals(country)){
				type=2;
			}else{
				type=3;
			}
		}else{
			type=1;
		}
		CountryCodeDao dao=CountryCodeDao.getInstance(appContext);
		String DataList = getIntent().getStringExtra("ContactBeanTag");
		Gson gson = new Gson();
		contact = gson.fromJson(DataList,ContactBean.class);
		if (!TextUtils.isEmpty(contact.areaCode)){
			// The stored code is turned into a country name for the label. The flag is false
			// during the two writes below and true again afterwards.
			CountryInfo info= CountryCodeDao.findByPhoneCode(type, contact.areaCode);
			suppressTextWatcher=false;
			areaCodeName.setText(info.country);
			areaCodeEdit.setText(contact.areaCode);
			// Places the cursor after the prefilled code.
			areaCodeEdit.setSelection(areaCodeEdit.getText().length());
			suppressTextWatcher=true;
		}
		phoneEdit.setText(contact.phone);
		TaskUtil.executeTask(new SetAreaCodeTask(this, dao, type));
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.iv_close:
			CalendarUtils.hideKeyboard(appContext,areaCodeEdit.getWindowToken());
			finish();
			break;
		case R.id.iv_done:
			CalendarUtils.hideKeyboard(areaCodeEdit);
			String areaCode=areaCodeEdit.getText().toString().trim();
			String phone=phoneEdit.getText().toString().trim();
			// Both fields are trimmed before comparing. If the contact had no area code (null),
			// even an empty field counts as a change, because "".equals(null) is false.
			if (areaCode.equals(contact.areaCode) && phone.equals(contact.phone)){
				finish();
				break;
			}
			progressDialog.show();
			contactUpdater.modifyPhone(appContext,contact,phone,areaCode,new AreaCodeCallback(this));
			break;
		case R.id.rl_country_tag:
			Intent intentCountryCode = new Intent(activity, CountryCodeActivity.class);
			// Request 1001 is what onActivityResult checks for.
			startActivityForResult(intentCountryCode, 1001);
			break;
		case R.id.rl_areacode:
			CalendarUtils.showKeyboard(areaCodeEdit);
			areaCodeEdit.setSelection(areaCodeEdit.getText().length());
			break;
		default:
			break;
		}
	}
    /**
     * True by default. It is cleared only around programmatic setText calls in onCreate and
     * onActivityResult, and AreaCodeTextWatcher receives this activity.
     */
    boolean suppressTextWatcher=true;
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			// Only a successful 1001 result is used; an empty name or code leaves the matching
			// field unchanged.
			if (requestCode == 1001) {
				suppressTextWatcher=false;
				String name =data.getStringExtra("areaname");
				String areaCode = data.getStringExtra("areacode");
				if (!TextUtils.isEmpty(name)){
					areaCodeName.setText(name);
				}
				if (!TextUtils.isEmpty(areaCode)){
					areaCodeEdit.setText(areaCode);
				}
				suppressTextWatcher=true;
			}
		}
	}
}
