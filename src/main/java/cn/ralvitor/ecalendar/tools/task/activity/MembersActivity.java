/*
 * Shows and edits the member list of a task and hands the edited list back to its caller. The
 * current members arrive as a JSON array in the "input" extra. The owner is moved to the front,
 * and the list is passed to InviteMembersActivity under request code 111. The JSON that comes back
 * in "output" replaces the list and is returned to the caller in the same form. Package-visible
 * fields and static helpers that take the activity as an argument hold the state shared with
 * MembersAdapter, LoadMembersTask and the listener objects it constructs: contact lookup maps
 * loaded from the local database, the tag of the open item, and the SMS invite flow. When started
 * with no members or with isDirectInvite, the screen stays hidden and closes once the picker
 * returns.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MembersActivity extends EFragmentActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
    RecyclerView recyclerView;
    private ImageView backButton;
    private ImageView addButton;
    /**
     * Members in display order; index 0 holds the owner after onCreate, and after a picker result
     * it holds the entry whose phone equals selfPhone.
     */
    ArrayList<ContactBean> contacts = new ArrayList<>();
    /**
     * Local contacts keyed by getUniTag(), filled by loadContactsFromDb; a later row with the same
     * tag replaces an earlier one.
     */
    HashMap<String, ContactBean> contactsByTag = new HashMap<>();
    MembersAdapter contactAdapter;
    String sessionId = "";
    String ownerUid;
    /**
     * Phone of the entry put first in onCreate (the owner's, or the first member's when no uid
     * matches ownerUid); onActivityResult uses it to find that entry again.
     */
    private String selfPhone = "";
    /**
     * True when ownerUid is the signed-in user's id, or whenever coFlag is false.
     */
    boolean isOwner = false;
    String shareLink = "";
    private String shareTitle = "";
    private boolean coFlag = true;
    private boolean directInvite = false;
    private String taskTime = "";
    private String taskContent = "";
    Activity activity;
    cn.ralvitor.ecalendar.social.ContactSyncManager shareTaskHelper;
    cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog loadingDialog;
    Context appContext;
    cn.ralvitor.ecalendar.tools.notebook.SmsDialog smsDialog;
    String smsTaskContent = "";
    /**
     * Set when the picker is opened straight from onCreate; the member screen then stays hidden
     * and the activity closes as soon as the picker returns.
     */
    private boolean finishOnReturn = false;
    private String accountPhone = "";
    /**
     * View tag of the item whose action row is open, empty when none; collapseExpandedItem looks
     * the view up by this tag and then clears it.
     */
    String pendingTag = "";
    /**
     * Phones found by loadInvitedPhones, each mapped to true, so only the key carries meaning.
     */
    HashMap<String, Boolean> invitedPhones = new HashMap<>();
    cn.ralvitor.ecalendar.social.InviteManager inviteLinkRequester;
    /**
     * Rebuilt on each picker result from the returned entries whose status is 1, keyed by
     * getUniTag().
     */
    HashMap<String, ContactBean> acceptedContacts = new HashMap<>();
    boolean fromAdd = false;
    private cn.ralvitor.ecalendar.social.InviteSmsSender smsInviteSender;

    /**
     * Reads every contact row into contactsByTag by column position 1 to 9, so the column order
     * returned by ContactTable.queryAll must match these indexes; a null cursor leaves the map
     * untouched and is not closed.
     */
    static void loadContactsFromDb(MembersActivity activity) {
        Cursor cursor = cn.ralvitor.ecalendar.manager.db.ContactTable.queryAll(
                cn.ralvitor.ecalendar.manager.db.DatabaseHelper.getInstance(activity.appContext).getDatabase());
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ContactBean bean = new ContactBean();
                    bean.name = cursor.getString(1);
                    bean.phone = cursor.getString(2);
                    bean.icon = cursor.getString(3);
                    bean.source = cursor.getString(4);
                    bean.frequency = cursor.getInt(5);
                    bean.openId = cursor.getString(6);
                    bean.remark = cursor.getString(7);
                    bean.uid = cursor.getString(8);
                    bean.areaCode = cursor.getString(9);
                    // [0] full spelling, [1] first letters
                    String[] spells = cn.ralvitor.ecalendar.common.pinyin.PinyinUtil.toPinyinParts(bean.getDisplayName());
                    bean.fullSpell = spells[0];
                    bean.firstLettersSpell = spells[1];
                    activity.contactsByTag.put(bean.getUniTag(), bean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Animates a fraction from 0 to 1 over 200 ms with deceleration, giving
     * HeightAnimUpdateListener the layout params and target height and attaching
     * ExpandAnimListener; the layout's params must be LinearLayout.LayoutParams or the cast
     * throws.
     */
    static void expandItem(MembersActivity activity, LinearLayout layout, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new HeightAnimUpdateListener(activity, layoutParams, height, layout));
        animator.addListener(new ExpandAnimListener(activity, layoutParams, layout));
        animator.setDuration(200L);
        animator.start();
    }

    /**
     * Puts the phone from column 2 of each contact row into invitedPhones; repeated phones
     * collapse into one key.
     */
    static void loadInvitedPhones(MembersActivity activity) {
        Cursor cursor = cn.ralvitor.ecalendar.manager.db.ContactDao.queryAllContacts(
                cn.ralvitor.ecalendar.manager.db.DatabaseHelper.getInstance(activity.appContext).getDatabase());
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ContactBean bean = new ContactBean();
                    bean.name = cursor.getString(1);
                    bean.phone = cursor.getString(2);
                    bean.areaCode = cursor.getString(3);
                    activity.invitedPhones.put(bean.phone, true);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Forwards to requestInviteLink, which sends the invite SMS to this contact's phone.
     */
    static void inviteBySms(MembersActivity activity, ContactBean bean) {
        activity.requestInviteLink(bean);
    }

    /**
     * Creates the InviteManager on first use and reuses it afterwards; loadingDialog (built in
     * onCreate) is shown before the request, and an InviteLinkCallback bound to this contact is
     * registered before the fetch starts.
     */
    static void fetchInviteLink(MembersActivity activity, ContactBean bean) {
        if (activity.inviteLinkRequester == null) {
            activity.inviteLinkRequester = new cn.ralvitor.ecalendar.social.InviteManager(activity.appContext);
        }
        activity.loadingDialog.show();
        activity.inviteLinkRequester.setInviteLinkListener(new InviteLinkCallback(activity, bean));
        activity.inviteLinkRequester.fetchInviteLink(activity.sessionId, activity.ownerUid);
    }

    /**
     * Reverses expandItem for the item tagged pendingTag: the arrow icon is reset if the delete
     * button is visible, and the fraction runs from 1 to 0 over 200 ms using the holder's stored
     * itemHeight. If no view carries the tag, nothing animates, but pendingTag is still cleared.
     */
    static void collapseExpandedItem(MembersActivity activity) {
        View view = activity.recyclerView.findViewWithTag(activity.pendingTag);
        if (view != null) {
            MemberViewHolder holder = (MemberViewHolder) activity.recyclerView.getChildViewHolder(view);
            if (holder.deleteButton.getVisibility() == View.VISIBLE) {
                holder.deleteButton.setImageResource(R.drawable.arrow_contacts_down);
            }
            int height = holder.itemHeight;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.actionLayout.getLayoutParams();
            com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(1.0F, 0.0F);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ViewHeightAnimUpdateListener(activity, layoutParams, height, holder));
            animator.addListener(new HideViewAnimListener(activity, holder));
            animator.setDuration(200L);
            animator.start();
        }
        activity.pendingTag = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = getApplicationContext();
        fromAdd = getIntent().getBooleanExtra("isFromAdd", false);
        sessionId = getIntent().getStringExtra("sid");
        ownerUid = getIntent().getStringExtra("ownerUid");
        shareLink = getIntent().getStringExtra("shareLink");
        shareTitle = getIntent().getStringExtra("shareTitle");
        smsTaskContent = getIntent().getStringExtra("sendSmsTaskContent");
        taskTime = getIntent().getStringExtra("taskTime");
        coFlag = getIntent().getBooleanExtra("coFlag", true);
        directInvite = getIntent().getBooleanExtra("isDirectInvite", false);
        taskContent = getIntent().getStringExtra("taskContent");
        // ownerUid must not be null, because equals is called on it here.
        if (ownerUid.equals(cn.ralvitor.ecalendar.sync.SyncPreferences.getInstance(appContext).getUserId()) || !coFlag) {
            isOwner = true;
        }
        if (cn.ralvitor.ecalendar.sync.account.LoginManager.isLoggedIn(appContext)) {
            accountPhone = cn.ralvitor.ecalendar.sync.account.AccountPrefs.getInstance(appContext).getUserPhone();
        }
        String content = getIntent().getStringExtra("input");
        // The extra is a JSON array of ContactBean; a missing or empty extra leaves contacts
        // empty, which opens the picker below.
        if (!TextUtils.isEmpty(content)) {
            Gson gson = new Gson();
            ArrayList<ContactBean> dataMap = gson.fromJson(content, new TypeToken<ArrayList<ContactBean>>() {
            }.getType());
            if (dataMap != null && dataMap.size() > 0) {
                contacts.addAll(dataMap);
                // Moves the owner to the front: for [A, B, C] where B.uid equals ownerUid, the
                // list becomes [B, A, C] and selfPhone is B's phone. With no match the order stays
                // and selfPhone falls back to A's phone.
                for (int i = 0; i < contacts.size(); i++) {
                    if (ownerUid.equals(contacts.get(i).uid)) {
                        ContactBean tempContact = contacts.get(i);
                        contacts.remove(i);
                        contacts.add(0, tempContact);
                        selfPhone = tempContact.phone;
                        break;
                    }
                }
                if (TextUtils.isEmpty(selfPhone)) {
                    selfPhone = contacts.get(0).phone;
                }
            }
        }
        setContentView(R.layout.activity_members);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        applyStatusBarPadding(rootLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        addButton = (ImageView) findViewById(R.id.iv_add);
        addButton.setOnClickListener(this);
        loadingDialog = new cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog(activity);
        loadingDialog.setTip(activity.getString(R.string.get_invite_link));
        contactAdapter = new MembersAdapter(MembersActivity.this);
        recyclerView.setAdapter(contactAdapter);
        // With no members, or when asked to invite directly, the picker opens at once with request
        // code 111 and this screen stays hidden until onActivityResult closes it.
        if (contacts.size() == 0 || directInvite) {
            finishOnReturn = true;
            InviteMembersActivity.start6(2, activity, contacts, 111);
            rootLayout.setVisibility(View.GONE);
        }
        // Members are loaded in the background by LoadMembersTask unless the activity was launched
        // with isFromAdd.
        if (!fromAdd) {
            cn.ralvitor.ecalendar.manager.TaskUtil.executeTask(new LoadMembersTask(MembersActivity.this), new Void[]{});
        }
    }

    /**
     * Sends the invite SMS to the contact's phone, passing ownerUid and sessionId, through one
     * InviteSmsSender created on first use; a new SmsSendCallback is set before each send.
     */
    void requestInviteLink(ContactBean contactBean) {
        if (smsInviteSender == null) {
            smsInviteSender = new cn.ralvitor.ecalendar.social.InviteSmsSender(appContext);
        }
        smsInviteSender.setListener(new SmsSendCallback(MembersActivity.this));
        smsInviteSender.sendInviteSms(ownerUid,sessionId,contactBean.phone);
    }

    @Override
    public final int getGestureMode() {
        return 10;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Opens the picker with the current members under request code 111; its answer is
            // handled in onActivityResult.
            case R.id.iv_add:
                InviteMembersActivity.start6(2, activity, contacts, 111);
                break;
        }
    }

    /**
     * Writes the members as JSON into the "output" extra of the launching intent and returns it
     * with RESULT_OK, matching the format the caller passed in "input".
     */
    private void returnResultAndFinish() {
        getIntent().putExtra("output", new Gson().toJson(contacts));
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code 111 is handled.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                String outData = data.getStringExtra("output");
                // Shows the member screen again unless it was opened only to run the picker.
                rootLayout.setVisibility(finishOnReturn ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(outData)) {
                    try {
                        Gson outGson = new Gson();
                        ArrayList<ContactBean> outMap = outGson.fromJson(outData, new TypeToken<ArrayList<ContactBean>>() {
                        }.getType());
                        // acceptedContacts is cleared first, so entries from an earlier result do
                        // not linger.
                        acceptedContacts.clear();
                        for (ContactBean contactBean : outMap) {
                            ContactBean tempContact = contactBean;
                            if (tempContact.status == 1) {
                                acceptedContacts.put(tempContact.getUniTag(), tempContact);
                            }
                        }
                        // A non-empty result replaces the members. The entry whose phone equals
                        // selfPhone moves to the front and gets ownerUid as its uid. If none
                        // matches, a contact for the current user from
                        // ContactUtils.buildSelfContact is put first instead.
                        if (outMap.size() != 0) {
                            contacts.clear();
                            contacts.addAll(outMap);
                            boolean find = false;
                            for (int i = 0; i < contacts.size(); i++) {
                                if (selfPhone.equals(contacts.get(i).phone)) {
                                    ContactBean tempContact = contacts.get(i);
                                    tempContact.uid = ownerUid;
                                    contacts.remove(i);
                                    contacts.add(0, tempContact);
                                    find = true;
                                    break;
                                }
                            }
                            if (!find) {
                                ContactBean self = cn.ralvitor.ecalendar.common.contact.ContactUtils.buildSelfContact(appContext);
                                contacts.add(0, self);
                            }
                            contactAdapter.notifyDataSetChanged();
                        } else {
                            rootLayout.setVisibility(View.GONE);
                            getIntent().putExtra("output", new Gson().toJson(contacts));
                            setResult(RESULT_OK, getIntent());
                            activity.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty "output" extra returns the current members and closes.
                    returnResultAndFinish();
                    return;
                }
                // The result is refreshed here, so any later finish, including the back button,
                // hands back the new list; the activity closes at once only in the hidden,
                // invite-first mode.
                getIntent().putExtra("output", new Gson().toJson(contacts));
                setResult(RESULT_OK, getIntent());
                if (finishOnReturn) {
                    finish();
                }
            } else {
                // Picker cancelled: if the member screen was never shown, the current members are
                // returned and the activity closes; otherwise the user stays on the list.
                if (rootLayout.getVisibility() == View.GONE)
                    returnResultAndFinish();
            }
        }
    }

    /**
     * Message arguments in order: app name, task content, share link, and the account phone. When
     * shareLink is empty, AppConfig.shareUrl is used instead.
     */
    static void showSmsInvite(MembersActivity activity, ContactBean bean) {
        // Holds the single formatted invite message, which is logged and, when confirmation is on,
        // shown to the user.
        StringBuilder builder = new StringBuilder();
        builder.append(String.format(activity.getString(R.string.view_detail_sms),
                activity.appContext.getString(R.string.app_name), activity.smsTaskContent,
                TextUtils.isEmpty(activity.shareLink) ? cn.ralvitor.ecalendar.common.AppConfig.shareUrl : activity.shareLink,
                cn.ralvitor.ecalendar.sync.account.AccountPrefs.getInstance(activity.activity).getUserPhone()));
        MLog.d("sms" + builder.toString());
        // With the confirm-before-send preference on, the message appears in an SmsDialog created
        // once and reused, whose positive button acts through ContactInviteClickListener. With it
        // off, the invite goes straight to requestInviteLink and the text is not shown.
        if (cn.ralvitor.ecalendar.sync.account.AccountPrefs.getInstance(activity.appContext).getConfirmBeforeSendInviteSms()) {
            if (activity.smsDialog == null) {
                activity.smsDialog = new cn.ralvitor.ecalendar.tools.notebook.SmsDialog(activity.activity);
            }
            activity.smsDialog.setMessage(builder.toString());
            activity.smsDialog.setNegativeButton(new DismissClickListener(activity));
            activity.smsDialog.setPositiveButton(new ContactInviteClickListener(activity, bean, builder));
            activity.smsDialog.show();
        } else {
            activity.requestInviteLink(bean);
        }
    }
}
