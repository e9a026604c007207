/*
 * Shows one contact group: either a new group built from contacts passed in by the caller, or an
 * existing group loaded from the local database by "groupid". GroupMemberAdapter draws the member
 * grid from the shared group bean. Results from the name editor (1001), the add screen (1002) and
 * the delete screen (1003) arrive in onActivityResult. For an existing group (groupId > 0) each
 * change goes to ContactGroupManager with a callback while the progress dialog shows. For a new
 * group the changes stay in memory until save calls createGroup. Back reports a result through
 * returnResult, which depends on the static requestMode, before finishing.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.InputContentActivity;
import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean.GroupMemberBean;
import cn.ralvitor.ecalendar.common.contact.ContactGroupUtil;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.TaskUtil;
import cn.ralvitor.ecalendar.manager.db.ContactGroupDao;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
import cn.ralvitor.ecalendar.social.ContactGroupManager;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailActivity extends EFragmentActivity implements View.OnClickListener {

	private RelativeLayout	groupLayout;
	private ImageView		backButton;
	private ImageView		saveButton;
	private RelativeLayout	nameLayout;
	TextView				nameView;
	/**
	 * The group shown on screen, shared with the adapter, the callbacks and the DAO calls;
	 * group.member drives the counts in the title and header.
	 */
	ContactGroupBean		group				= new ContactGroupBean();
	/**
	 * ContactBean form of the members, updated together with group.member when changes are applied
	 * locally.
	 */
	ArrayList<ContactBean>	members				= new ArrayList<ContactBean>();
	TextView				titleView;
	private RelativeLayout	memberLayout;
	private TextView		memberCountView;
	SimpleProgressDialog			loadingDialog		= null;
	/**
	 * Static, so one value is shared by every instance; it selects which result returnResult sets.
	 */
	static int				requestMode			= 0;
	private RelativeLayout	deleteLayout;
	boolean					membersChanged		= false;
	/**
	 * Collects the contacts decoded from "local_contact" on creation and on each add result; it is
	 * never cleared here.
	 */
	ArrayList<ContactBean>	localContacts		= new ArrayList<ContactBean>();
	Context					context;
	Handler					handler				= new GroupDetailHandler(this);
	/**
	 * Static column limit for the member grid, recomputed on every onCreate from the screen
	 * height.
	 */
	private static int		maxColumns			= 0;
	private GridView		memberGrid;
	private GroupMemberAdapter memberAdapter;

	/**
	 * Package-level static entry points that reach the private returnResult and start a
	 * SaveContactsTask for this activity.
	 */
	static void returnResultFor(GroupDetailActivity activity, int groupId) {
		activity.returnResult(groupId);
	}

	static void runGroupTask(GroupDetailActivity activity) {
		TaskUtil.executeTask(new SaveContactsTask(activity));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		setContentView(R.layout.activity_group_detail);
		//按手机的高度计算成员头像的显示数量
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Example: a 1920 px tall screen at density 3 is 640 dp, so maxColumns = (640 - 280) / 70
		// = 5 after integer division.
		int density = CalendarUtils.pxToDp(context, (float) wm.getDefaultDisplay().getHeight());
		int spaceSpace = 280;
		int itemSpace = 70;
		maxColumns = (density - spaceSpace) / itemSpace;
		group.name = "";
		group.member.clear();
		members.clear();
		loadingDialog = new SimpleProgressDialog(this);
		groupLayout = (RelativeLayout) findViewById(R.id.rl_groupdetail);
		applyStatusBarPadding(groupLayout);
		saveButton = (ImageView) findViewById(R.id.iv_save_group);
		saveButton.setOnClickListener(this);
		nameLayout = (RelativeLayout) findViewById(R.id.rl_groupname);
		nameLayout.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.tv_group_name);
		nameView.setText(group.name);
		titleView = (TextView) findViewById(R.id.tv_group_title);
		deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
		deleteLayout.setOnClickListener(this);
		memberLayout = (RelativeLayout) findViewById(R.id.rl_group_member);
		memberLayout.setOnClickListener(this);
		memberCountView = (TextView) findViewById(R.id.tv_groupsum);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		memberGrid = (GridView) findViewById(R.id.gv_group_content);
		memberGrid.setSelector(new ColorDrawable(0));
		// A missing extra gives -1, so any negative id means create mode.
		int groupId = getIntent().getIntExtra("groupid", -1);
		if (groupId < 0) {
			//创建群聊，群成员由调用此页面的页面带过来
			saveButton.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.GONE);
			Gson gson = new Gson();
			String json = getIntent().getStringExtra("addList");
			String localContactsJson = getIntent().getStringExtra("local_contact");
			// Create mode requires both "local_contact" and "addList" extras, since the decoded
			// lists are added without a null check.
			ArrayList<ContactBean> lContacts = gson.fromJson(localContactsJson, new GroupDetailTypeToken(this).getType());
			localContacts.addAll(lContacts);
			ArrayList<ContactBean> contacts = gson.fromJson(json, new ContactListTypeToken(this).getType());
			members.addAll(contacts);
			for (ContactBean contactBean : members) {
				ContactGroupUtil.addMemberFromContact(group, contactBean);
			}

		} else {
			//已有的群，从数据库读取群信息
			group.groupId = groupId;
			saveButton.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.VISIBLE);
			// If the query finds no row, group keeps only its id and an empty name; the cursor is
			// closed either way.
			Cursor c = ContactGroupDao.queryGroupById(DatabaseHelper.getInstance(context).getWritableDatabase(), groupId);
			if (c != null) {
				if (c.moveToFirst()) {
					ContactGroupUtil.loadGroupFromCursor(group, c, context);
				}

				c.close();
			}
			loadLocalMembers();
		}
		if (!TextUtils.isEmpty(group.name)) {
			// For example, a group "Family" with 4 members shows "Family(4)"; an empty name shows
			// the create-group title instead.
			titleView.setText(group.name + "(" + group.member.size() + ")");
		} else {
			titleView.setText(getString(R.string.create_group));
		}

		nameView.setText(group.name);

		memberCountView.setText(getString(R.string.group_detail_member_list) + "(" + group.member.size() + ")");
		initAdapter();
	}

	final void refreshHeader() {
		titleView.setText(group.name + "(" + group.member.size() + ")");
		memberCountView.setText(getString(R.string.group_detail_member_list) + "(" + group.member.size() + ")");
	}

	/**
	 * 创建适配器
	 */
	private void initAdapter() {
		memberAdapter = new GroupMemberAdapter(this, group, maxColumns, new GroupDetailMemberActions(this));
		memberGrid.setAdapter(memberAdapter);
	}

	/**
	 * 刷新群成员
	 */
	final void refreshAdapter() {
		memberAdapter.setGroup(group);
		memberAdapter.notifyDataSetChanged();
	}


	private void loadLocalMembers() {
		// Appends the loaded members to members and marks every entry in members with status 2.
		List<ContactBean> localContact = ContactGroupUtil.toContactList(group);
		members.addAll(localContact);
		for (int i = 0; i < members.size(); i++) {
			members.get(i).status = 2;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String groupName = "";
			switch (requestCode) {
			case 1001:
				groupName = data.getStringExtra("result");
				if (!TextUtils.isEmpty(groupName)) {
					//已经有群信息的，走修改群
					if (group.groupId > 0) {
						if (!CalendarUtils.isNetworkAvailable(context)) {
							CalendarUtils.showToast(context, context.getString(R.string.netException));
						} else {
							loadingDialog.show();
							group.name = groupName;
							ContactGroupManager.getInstance().updateGroup(getApplicationContext(), group, new GroupRenameCallback(this, groupName));
						}
					} else {
						//本地建群
						group.name = groupName;
						titleView.setText(groupName + "(" + group.member.size() + ")");
						nameView.setText(groupName);
					}
				}
				break;
			case 1002:
				handleAddResult(data);
				break;
			case 1003:
				handleDeleteResult(data);
				break;
			}
		} else {
			// Any cancelled result closes a new group that still has no members, such as when the
			// first add screen is left without choosing anyone.
			if (group.groupId < 0 && members.size() <= 0) {
				finish();
			}
		}
	}

	@SuppressWarnings("hiding")
	private void handleAddResult(Intent data) {
		Gson gson = new Gson();
		ContactGroupBean group;
		ArrayList<ContactBean> beans;
		String json = data.getStringExtra("output");
		String localContactsJson = data.getStringExtra("local_contact");
		ArrayList<ContactBean> lContacts = gson.fromJson(localContactsJson, new AddResultLocalTypeToken(this).getType());
		localContacts.addAll(lContacts);
		if (!TextUtils.isEmpty(json)) {
			beans = gson.fromJson(json, new AddResultTypeToken(this).getType());
			ArrayList<GroupMemberBean> temp = new ArrayList<GroupMemberBean>();
			group = new ContactGroupBean();
			for (int i = 0; i < beans.size(); i++) {
				ContactGroupUtil.addMemberFromContact(group, beans.get(i));
			}
			temp.addAll(group.member);
			// New members of an existing group go to the server. Otherwise they are merged into
			// members and this.group at once, and the header and grid are refreshed.
			if (this.group.groupId > 0 && temp.size() > 0) {
				if (!CalendarUtils.isNetworkAvailable(context)) {
					CalendarUtils.showToast(context, context.getString(R.string.netException));
				} else {
					loadingDialog.show();
					ContactGroupManager.getInstance().addMembers(getApplicationContext(), this.group.groupId, temp, new GroupAddMembersCallback(this, group));
				}
			} else {
				members.addAll(ContactGroupUtil.toContactList(group));
				this.group.member.addAll(group.member);
				refreshHeader();
				if (memberAdapter == null) {
					initAdapter();
				} else {
					refreshAdapter();
				}
			}
		} else {
			// An empty "output" closes a new group that has no members, the same as a cancel.
			if (this.group.groupId < 0 && members.size() <= 0) {
				finish();
			}
		}
	}


	@SuppressWarnings("hiding")
	private void handleDeleteResult(Intent data) {
		Gson gson = new Gson();
		String json = data.getStringExtra("deleteList");
		if (!TextUtils.isEmpty(json)) {
			// The returned contacts are turned into member beans through a temporary group, the
			// same way as in handleAddResult.
			ArrayList<ContactBean> beans = gson.fromJson(json, new DeleteResultTypeToken(this).getType());
			ContactGroupBean group = new ContactGroupBean();
			ArrayList<GroupMemberBean> temp = new ArrayList<GroupMemberBean>();
			for (ContactBean contactBean : beans) {
				ContactGroupUtil.addMemberFromContact(group, contactBean);
			}
			temp.addAll(group.member);
			if (this.group.groupId > 0 && temp.size() > 0) {
				if (!CalendarUtils.isNetworkAvailable(context)) {
					CalendarUtils.showToast(context, context.getString(R.string.netException));
				} else {
					loadingDialog.show();
					ContactGroupManager.getInstance().removeMembers(context, this.group.groupId, temp, new GroupRemoveMembersCallback(this, group));
				}
			} else {
				// Each removed contact drops the first entry with the same getUniTag, scanning
				// from the end; e.g. members [A, B, C] with deleteList [B] become [A, C].
				ArrayList<ContactBean> memberArr = new ArrayList<ContactBean>();
				memberArr.addAll(ContactGroupUtil.toContactList(group));
				for (int j = 0; j < memberArr.size(); j++) {
					for (int i = members.size() - 1; i >= 0; i--) {
						if (memberArr.get(j).getUniTag().equals(members.get(i).getUniTag())) {
							members.remove(i);
							break;
						}
					}
				}
				for (int i = 0; i < group.member.size(); i++) {
					this.group.removeMember(group.member.get(i));
				}
				refreshHeader();
				refreshAdapter();

			}
		}
	}


	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.iv_back:
			returnResult(group.groupId);
			finishWithCallback();
			break;
		case R.id.iv_save_group:
			boolean canSave = true;
			// The name is trimmed before checking, so 20 characters are accepted, 21 are rejected,
			// and blanks alone count as empty.
			if (nameView.getText().toString().trim().length() > 20) {// 名字
				canSave = false;
				CalendarUtils.showToast(context, getString(R.string.group_name_too_long));
			} else if (nameView.getText().toString().trim().length() == 0) {
				canSave = false;
				CalendarUtils.showToast(context, getString(R.string.group_name_empty));
			}
			if (canSave) {
				// The icon is cleared before createGroup sends the group.
				group.icon = "";

				if (!CalendarUtils.isNetworkAvailable(context)) {
					CalendarUtils.showToast(context, context.getString(R.string.netException));
				} else {
					loadingDialog.show();
					ContactGroupManager.getInstance().createGroup(context, group, new GroupSaveCallback(this));
				}
			}
			break;
		case R.id.rl_group_member:
			GroupMemberListActivity.start(this,group,false,null,0);
			break;
		case R.id.rl_groupname:
			// Request 1001 opens the single-line editor with the current name; onActivityResult
			// reads the new name from "result".
			InputContentActivity.startSingleLine(this, 1001, nameView.getText().toString(), getString(R.string.group_name));
			break;
		case R.id.rl_delete:
			CustomDialog dialog = new CustomDialog(this);
			dialog.setTipText(getResources().getString(R.string.warn));
			dialog.setMessage(getResources().getString(R.string.delete_group_confirm));
			dialog.setPositiveButton(getString(R.string.btn_ok), new GroupDeleteClickListener(this, dialog));
			dialog.setNegativeButton(getString(R.string.btn_cancel), new DismissDialogClickListener(this, dialog));
			dialog.show();
			break;

		}
	}

	/**
	 * Stores the group's name, icon and members in the local table, adding the row when it is new.
	 */
	final void updateLocalGroup() {
		android.database.sqlite.SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		// A result above 0 is taken to mean the row exists, so the members are written separately;
		// otherwise insertGroup adds the group row.
		if (ContactGroupDao.updateGroup(db, group) > 0) {
			ContactGroupDao.updateMembers(db, group);
		} else {
			ContactGroupDao.insertGroup(db, group);
		}
	}

	/**
	 * Drops the deleted group's local row and returns it to the group list (type 3002).
	 */
	final void deleteLocalGroup(int groupId) {
		ContactGroupBean deleted = new ContactGroupBean();
		deleted.groupId = groupId;
		ContactGroupDao.deleteGroup(DatabaseHelper.getInstance(context).getWritableDatabase(), deleted);
		returnResult(groupId);
	}

	private void returnResult(int id) {
		// Only modes 3002 and 3003 set a result. 3002 always sets one; 3003 sets one only when
		// membersChanged is true. Any other mode leaves the default result.
		Intent intent;
		switch (requestMode) {
		case 3002:
			intent = new Intent();
			intent.putExtra("groupid", id);
			intent.putExtra("type", 3002);
			setResult(RESULT_OK, intent);
			break;
		case 3003:
			if (membersChanged) {
				intent = new Intent();
				intent.putExtra("groupid", id);
				intent.putExtra("type", 3003);
				setResult(RESULT_OK, intent);
			}
			break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports the result before finishing. Other key codes go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnResult(group.groupId);
			finishWithCallback();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
