/*
 * Lists a contact group's members and, when selection is enabled, lets the user tick members and
 * returns the choice to the caller. The group and the caller's prior selection arrive as Gson JSON
 * extras written by start. onCreate rebuilds members from the group and copies each member's
 * status from the prior map. The done button returns two JSON lists: members now ticked, and
 * members that were preselected but are now unticked. Each member's status field is the selection
 * state that the adapter, selectAll and the done handler all read.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.common.contact.ContactGroupUtil;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupMemberListActivity extends EFragmentActivity implements View.OnClickListener {
    Context context;
    RecyclerView recyclerView;
    private ContactMemberAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ContactGroupBean group = new ContactGroupBean();
    ArrayList<ContactBean> members = new ArrayList<ContactBean>();
    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView doneView;
    private ImageView backButton;
    private ImageView emptyView;
    private boolean canSelect = true;
    private SimpleProgressDialog loadingDialog = null;
    int selectedCount = 0; 
    private RelativeLayout selectAllLayout;
    private ImageView selectStatusView;
    /**
     * Indexed by selectAllState, so that state must stay 0 or 1.
     */
    private int[] tickImages = {R.drawable.tick_off, R.drawable.tick_on};
    // 0: nothing selected by "select all", 1: all selected
    private int selectAllState = 0;
    /**
     * Keyed by each contact's getUniTag value. It is replaced in onCreate by the map decoded from
     * the intent, which may be null.
     */
    private HashMap<String, ContactBean> selectedMap = new HashMap<String, ContactBean>();
    private ArrayList<ContactBean> cancelList = new ArrayList<ContactBean>();
    
    /**
     * Both the bean and the map travel as Gson JSON strings. A null map is written as JSON null
     * and decodes back to null in onCreate.
     */
    public static void start(Activity activity, ContactGroupBean bean, boolean canSelect, HashMap<String, ContactBean> selectedMap, int requestCode) {
    	Intent intent = new Intent(activity, GroupMemberListActivity.class);
    	Gson gson = new Gson();
    	intent.putExtra("groupbean", gson.toJson(bean));
    	intent.putExtra("canSelect", canSelect);
    	intent.putExtra("selectedMap", gson.toJson(selectedMap));
    	activity.startActivityForResult(intent, requestCode);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_group_member_list);
    	context = this.getApplicationContext();
    	loadingDialog = new SimpleProgressDialog(this);
    	Gson gson = new Gson();
    	selectedMap = gson.fromJson(getIntent().getStringExtra("selectedMap"), new GroupMemberMapTypeToken(this).getType());
        String groupStr = getIntent().getStringExtra("groupbean");
        if (!TextUtils.isEmpty(groupStr)) {
        	members.clear();
        	// Without a groupbean extra this block is skipped, members stays empty and the empty
        	// view is shown.
        	group = gson.fromJson(groupStr, (new GroupInfoTypeToken(this)).getType());
        	ArrayList<ContactBean> list = ContactGroupUtil.toContactList(group);
        	members.addAll(list);
        	if (null != selectedMap) {
        		if (selectedMap.size() > 0) {
        			for (ContactBean bean : members) {
        				// A member found in the map takes the map's status and is counted whatever
        				// that status is; a member not found is unticked. Example: three members
        				// with two of their tags in the map give selectedCount 2.
        				if (selectedMap.containsKey(bean.getUniTag())) {
        					bean.status = selectedMap.get(bean.getUniTag()).status;
        					selectedCount ++;
        				} else {
        					bean.status = 0;
        				}
        			}
        		} else {
            		for (ContactBean bean : members) {
            			bean.status = 0;
        			}
        		}
        	} else {
        		for (ContactBean bean : members) {
        			bean.status = 0;
    			}
        		selectedCount = 0;
        	}
        }
        // Defaults to false when the extra is absent, so only callers that pass true get tick
        // handling, the done button and select-all.
        canSelect = getIntent().getBooleanExtra("canSelect", false);
    	rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
    	applyStatusBarPadding(rootLayout);
    	titleView = (TextView) findViewById(R.id.tv_group_title);
    	titleView.setText(getString(R.string.group_detail_member_list) + "(" + group.member.size() + ")");
    	backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        doneView = (TextView) findViewById(R.id.tv_done);
        doneView.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.lv_member_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        if (canSelect) {
        	// Only the selectable adapter is given the tick listener.
        	adapter = new ContactMemberAdapter(context, members, new GroupMemberTickListener(this));
        } else {
        	adapter = new ContactMemberAdapter(context, members);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        
        emptyView = (ImageView) findViewById(R.id.iv_empty);
        if (members.size() > 0) {
        	recyclerView.setVisibility(View.VISIBLE);
        	emptyView.setVisibility(View.GONE);
        } else {
        	recyclerView.setVisibility(View.GONE);
        	emptyView.setVisibility(View.VISIBLE);
        }
        selectAllLayout = (RelativeLayout) findViewById(R.id.rl_select_all);
        selectAllLayout.setOnClickListener(this);
        selectStatusView = (ImageView) findViewById(R.id.iv_select_status);
        selectStatusView.setImageResource(tickImages[selectAllState]);
        if (canSelect) {
        	updateDoneText();
        } else {
        	doneView.setVisibility(View.GONE);
        	selectAllLayout.setVisibility(View.GONE);
        }
    }
    
    final void updateDoneText() {
		// The count follows the done label in parentheses, so 3 selected gives the done text with
		// (3). At zero the bare label is shown.
		if (selectedCount > 0) {
			doneView.setText(getString(R.string.done)+ "(" + selectedCount + ")");
		} else {
			doneView.setText(getString(R.string.done));
		}
    }

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == backButton) {
			// Finishing without setResult leaves the caller with RESULT_CANCELED.
			finish();
		} else if (v == doneView)	{
			ArrayList<ContactBean> list = new ArrayList<ContactBean>();
			for (int i = 0; i < members.size(); i ++) {
				// status 1 marks a selected member
				if (members.get(i).status == 1) {
					list.add(members.get(i));
				}
			}
			Intent intent = new Intent();
			Gson gson = new Gson();
			intent.putExtra("contactlist", gson.toJson(list));
			// Unticked members whose tag was in the incoming map are reported as cancelled.
			// Members with any status other than 0 or 1 appear in neither list.
			for (int i = 0; i < members.size(); i++) {
				if (members.get(i).status == 0) {
					if (null != selectedMap && selectedMap.containsKey(members.get(i).getUniTag())) {
						cancelList.add(members.get(i));
					}
				}
			}
			intent.putExtra("cancelList", gson.toJson(cancelList));
			setResult(RESULT_OK, intent);
			finish();
		} else if (v == selectAllLayout) {
			if (selectAllState == 0) {
				selectAll(true);
			} else {
				selectAll(false);
			}
		}
	}
	
	/**
	 * true ticks every status-0 member and counts all that end at status 1; false unticks status-1
	 * members and leaves count at 0. Other status values are neither changed nor counted, so
	 * statuses 0, 1, 2 become 1, 1, 2 with selectedCount 2.
	 */
	private void selectAll(boolean option) {
		int count = 0;
		if (option) {
			for (int i = 0; i < members.size(); i ++) {
				if (members.get(i).status == 0) {
					members.get(i).status = 1;
				}
				if (members.get(i).status == 1) {
					count ++;
				}
			}
			selectAllState = 1;
			selectStatusView.setImageResource(tickImages[selectAllState]);
		} else {
			for (int i = 0; i < members.size(); i ++) {
				if (members.get(i).status == 1) {
					members.get(i).status = 0;
				}
			}
			selectedCount = 0;
			selectAllState = 0;
			selectStatusView.setImageResource(tickImages[selectAllState]);
		}
		// Both branches end here, so selectedCount equals the count computed in this call.
		selectedCount = count;
		adapter.notifyDataSetChanged();
		updateDoneText();
	}
}
