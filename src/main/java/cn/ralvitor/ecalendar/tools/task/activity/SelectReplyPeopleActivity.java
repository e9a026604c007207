/*
 * Lists the contacts passed as a JSON array in the "input" extra, after removing the entry whose
 * phone matches the one stored in AccountPrefs. onCreate fills contacts before creating
 * SelectReplyPeopleAdapter and ReplyContactClickListener, and both are built from this activity.
 * The close button only finishes, without setting a result.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public class SelectReplyPeopleActivity extends EFragmentActivity implements View.OnClickListener{
	Activity activity;
	private ImageView closeButton;
	ListView memberList;
	private Context appContext;
	private RelativeLayout rootLayout;
	ArrayList<ContactBean> contacts=new ArrayList<>();
	/**
	 * Starts empty and is then replaced in onCreate by the phone stored in AccountPrefs.
	 */
	private String selfPhone="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_reply_people_activity);
		appContext = getApplicationContext();
		activity = this;
		selfPhone= AccountPrefs.getInstance(appContext).getUserPhone();
		String DataList = getIntent().getStringExtra("input");
		if(!TextUtils.isEmpty(DataList)){
			Gson gson=new Gson();
			ArrayList<ContactBean> mContactBeanList = gson.fromJson(DataList,new TypeToken<ArrayList<ContactBean>>(){}.getType());
			// Gson yields null for an empty or absent payload, so this guard leaves contacts empty
			// in that case.
			if(mContactBeanList!=null&&mContactBeanList.size()>0){
				contacts.addAll(mContactBeanList);
				// Scans from the end and stops at the first match, so only the last copy of the
				// user's own number is removed. For example, [A, self, B, self] loses index 3 and
				// keeps index 1.
				for (int i=contacts.size()-1;i>=0;i--){
					if (selfPhone.equals(contacts.get(i).phone)){
						contacts.remove(i);
						break;
					}
				}
			}
		}
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		applyStatusBarPadding(rootLayout);
		closeButton = (ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);
		memberList = (ListView) findViewById(R.id.lv_members);
		// The adapter is created after contacts is filtered, so it never shows the removed entry.
		memberList.setAdapter(new SelectReplyPeopleAdapter(this));
		memberList.setOnItemClickListener(new ReplyContactClickListener(this));
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		default:
			break;
		}
	}
}
