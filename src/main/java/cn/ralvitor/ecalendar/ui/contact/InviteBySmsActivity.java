/*
 * Collects one or more phone numbers in editable rows and texts the same invite message to each.
 * Every entry is checked with CalendarUtils.isPhoneNumber before anything is sent. The message is
 * then split by SmsManager and sent as a multipart SMS to each non-empty entry.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.schedule.PhoneNumberAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public class InviteBySmsActivity extends EFragmentActivity implements View.OnClickListener {
    Context context;
    ListView listView;
    /**
     * Tracks the number of rows. It starts at 1 for the empty row added in onCreate and is raised
     * with each added row.
     */
    int count = 1;
    ArrayList<String> phoneNumbers = new ArrayList<String>();
    PhoneNumberAdapter adapter;
    private ImageView backButton;
    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private ImageView addButton;
    private TextView sendButton;
    private String inviteText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_invite_by_sms);
    	context = this.getApplicationContext();
    	rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
    	applyStatusBarPadding(rootLayout);
    	backButton = (ImageView) findViewById(R.id.iv_back);
    	backButton.setOnClickListener(this);
    	addButton = (ImageView) findViewById(R.id.iv_add_phonenumber);
    	addButton.setOnClickListener(this);
    	sendButton = (TextView) findViewById(R.id.tv_sendsms);
    	sendButton.setOnClickListener(this);
    	listView = (ListView) findViewById(R.id.lv_content);
    	contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
    	phoneNumbers.add("");
    	// The adapter gets the same phoneNumbers list, so added rows appear after
    	// notifyDataSetChanged.
    	adapter = new PhoneNumberAdapter(context, phoneNumbers, new InviteSmsListener(this));
    	listView.setAdapter(adapter);  
    	// Built once from the user's nickname, the invite string, a full-width period, the about
    	// string and the website URL.
    	inviteText = AccountPrefs.getInstance(context).getUserNick() + getString(R.string.invite_other_use) 
    			+ "。" + getString(R.string.aboutUs_about) + AppConfig.websiteUrl;
    }

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
        switch (v.getId()) {
        case R.id.iv_back:
        	finishWithCallback();
        	break;
        case R.id.iv_add_phonenumber:
        	count ++;
        	phoneNumbers.add("");
        	adapter.notifyDataSetChanged();
        	break;
        case R.id.tv_sendsms:
        	boolean phoneRight = true;
        	// Validation stops at the first rejected entry and shows it in a toast; in that case
        	// no message is sent to any number.
        	for (int i = 0; i < phoneNumbers.size(); i++) {
        		if (!CalendarUtils.isPhoneNumber(phoneNumbers.get(i))) {
        			phoneRight = false;
    				CalendarUtils.showToast(context, getString(R.string.error_phone) + ":" + phoneNumbers.get(i));
    				break;
        		}
        	}
        	if (phoneRight) {
        		for (int i = 0; i < phoneNumbers.size(); i ++) {
        			if (!TextUtils.isEmpty(phoneNumbers.get(i))) {
        				PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, InviteBySmsActivity.class), PendingIntent.FLAG_IMMUTABLE);
        				SmsManager smsManager = SmsManager.getDefault();
        				// divideMessage splits the text into SMS-sized parts, and
        				// sendMultipartTextMessage expects one sent intent per part, so the same
        				// PendingIntent is repeated for each part. Delivery intents are left null.
        				ArrayList<String> parts = smsManager.divideMessage(inviteText);
        				ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
        				for (int j = 0; j < parts.size(); j++) {
        					sentIntents.add(sentIntent);
        				}
        				smsManager.sendMultipartTextMessage(phoneNumbers.get(i), null, parts, sentIntents, null);
        			}
        		}	
        	}
        	break;
        }
	}
}
