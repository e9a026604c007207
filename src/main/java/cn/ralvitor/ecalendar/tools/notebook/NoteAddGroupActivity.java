/*
 * Creates or edits a notebook group: its name, its logo and, for shared types, its member list.
 * With a "noteGroupId" extra, onCreate reads the row into groupInfo, sets the action button and
 * name field by group type, parses the members and loads the logo; without the extra it starts a
 * new group in state 1. Saving, deleting and logo loading each run on a fresh single-thread
 * executor, and progress comes back as messages to handler. The static helpers act on an activity
 * passed in rather than on this. Both back paths go through confirmExit, which prompts only when
 * the name or logo changed.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.NoteLabel;
import cn.ralvitor.ecalendar.common.BitmapUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.tools.task.calendar.ContactBean2;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.LoadingDialog;
import cn.ralvitor.eloader.image.ImageOptions;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteAddGroupActivity extends EFragmentActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
    EditText groupNameEdit;
    ETNetworkImageView logoImage;
    ImageView defaultIcon;
    private Button actionButton;

    /**
     * Set to this in onCreate and used as the Context for dialogs, toasts and intents.
     */
    Activity activity;
    LoadingDialog loadingDialog;
    Bitmap logoBitmap = null;
    float screenWidth = 320;
    ImageLoader bitmapDecoder = null;
    NoteLabel groupInfo = new NoteLabel();
    ArrayList<ContactBean2> memberList;
    private String originalName = "";
    String logoPath = "";
    /**
     * Both flags start true and are handed to saveGroup as isShare and isReceive when save is
     * clicked.
     */
    boolean shareEnabled = true;
    boolean notifyEnabled = true;
    boolean isEditMode = false;
    /**
     * Mirrors groupInfo.type after a load and is 1 for a new group. parseMembers adds its
     * placeholder entry only when this is 1.
     */
    private int groupState = 0;

    /**
     * Each call starts a new SaveNoteThread.
     */
    static void startNoteGroupThread(NoteAddGroupActivity activity, Context context) {
        new SaveNoteThread(activity, context).start();
    }

    // 网络不可用或账号为空时通知handler
    static boolean checkNetworkAndLogin(NoteAddGroupActivity activity, Context context) {
        // Returns true only when the network is up and the user id is not "". Each failure posts
        // what=2, with arg1 = 1 for no network or 2 for no user id, so the two causes can be told
        // apart.
        boolean ready = false;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Message message = new Message();
            message.what = 2;
            message.arg1 = 1;
            activity.handler.sendMessage(message);
        } else if (TextUtils.equals(SyncPreferences.getInstance(context).getUserId(), "")) {
            Message message = new Message();
            message.what = 2;
            message.arg1 = 2;
            activity.handler.sendMessage(message);
        } else {
            ready = true;
        }
        return ready;
    }

    static void runNoteGroupTask(NoteAddGroupActivity activity) {
        // Each call creates a new single-thread executor just for this DeleteNoteTask.
        Executors.newSingleThreadExecutor().execute(new DeleteNoteTask(activity));
    }

    static void showSoftInput(NoteAddGroupActivity activity) {
        // Focus is moved to the name field first so the keyboard opens for it.
        activity.groupNameEdit.requestFocus();
        activity.groupNameEdit.findFocus();
        CalendarUtils.showKeyboard(activity.groupNameEdit);
    }

    static void hideSoftInput(NoteAddGroupActivity activity) {
        CalendarUtils.hideKeyboard(activity.groupNameEdit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_addgroup_activity);
        activity = this;
        memberList = new ArrayList<>();

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        groupNameEdit = (EditText) findViewById(R.id.edt_noteaddgroup_groupName);
        logoImage = (ETNetworkImageView) findViewById(R.id.ivc_add_group_logo);
        // The logo is drawn with rounded corners of radius 15.
        logoImage.setScaleMode(ImageOptions.ROUNDED_CORNER);
        logoImage.setCornerRadius(15);
        logoImage.setOnClickListener(this);
        defaultIcon = (ImageView) findViewById(R.id.default_iv);
        actionButton = (Button) findViewById(R.id.button1);
        CalendarUtils.styleButton(activity, actionButton);
        findViewById(R.id.btn_back_add_group).setOnClickListener(this);
        findViewById(R.id.btn_save_add_group).setOnClickListener(this);
        actionButton.setOnClickListener(this);

        // -1 means no group was passed, which selects create mode below.
        int groupId = getIntent().getIntExtra("noteGroupId", -1);
        // A type-0 group with a positive note count cannot be deleted (see the button1 case).
        noteCount = getIntent().getIntExtra("noteCount", 0);

        if (groupId != -1) {
            isEditMode = true;
            actionButton.setVisibility(View.VISIBLE);
            // loadGroup returns 1 if at least one row was read and 0 otherwise. On 0 a toast is
            // shown and the activity finishes.
            int read = loadGroup(groupId);
            if (read == 1) {
                groupNameEdit.setText(groupInfo.labelName);
                groupNameEdit.setSelection(groupNameEdit.getText().toString().length());
                // isEditMode is true on this path, so only the type check matters. Type-0 groups
                // keep an empty member list.
                if (isEditMode) {
                    if (groupInfo.type != 0)
                        parseMembers(groupInfo.peoples);
                }
                loadLogoAsync(logoPath);
                // Posted only after the fields are filled, so the handler sees the loaded state.
                // Create mode posts 222 instead.
                handler.sendEmptyMessage(111);
            } else {
                CalendarUtils.showToast(activity, R.string.group_load_erro);
                finishWithCallback();
            }
        } else {
            isEditMode = false;
            actionButton.setVisibility(View.GONE);
            // State 1 is set before parseMembers so the new group's list starts with the "add
            // contact" placeholder.
            groupState = 1;
            parseMembers(groupInfo.peoples);
            handler.sendEmptyMessage(222);
        }
    }

    private int noteCount;

    /**
     * Copies columns 0 to 8 by index into groupInfo. With several rows each one overwrites the
     * previous, so the last row wins. count only records whether any row was read.
     */
    private int loadGroup(int gid) {
        // The instance is obtained but not kept; the query that follows is static.
        CalendarDatabase.getInstance(activity);
        Cursor c = CalendarDatabase.queryNoteGroupById(gid);
        int count = 0;
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    groupInfo.id = c.getInt(0);
                    groupInfo.sid = c.getString(1);
                    groupInfo.flag = c.getInt(2);
                    groupInfo.isSync = c.getInt(3);
                    groupInfo.labelName = c.getString(4);
                    groupInfo.image = c.getString(5);
                    groupInfo.time = c.getLong(6);
                    groupInfo.type = c.getInt(7);
                    String strPep = c.getString(8);
                    // An empty or unparsable member string leaves peoples as it was; parse errors
                    // are only printed.
                    if (!TextUtils.isEmpty(strPep)) {
                        try {
                            groupInfo.peoples = new JSONArray(strPep);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    groupState = groupInfo.type;
                    // Type 0 shows delete with an editable name. Type 1 sets its text and falls
                    // through to default. Type 2 ends with group_add_over shown and the name
                    // locked. Other types leave the button as laid out.
                    switch (groupState) {
                        case 0:
                            actionButton.setText(R.string.delete);
                            groupNameEdit.setEnabled(true);
                            break;
                        case 1:
                            actionButton.setText(R.string.group_add_over);
                            groupNameEdit.setEnabled(true);
                        default:
                            break;
                        case 2:
                            actionButton.setText(R.string.delete);
                            actionButton.setText(R.string.group_add_over);
                            groupNameEdit.setEnabled(false);
                            break;
                    }
                    // These loaded values are what confirmExit compares against to detect edits.
                    originalName = groupInfo.labelName;
                    logoPath = groupInfo.image;
                    count++;
                } while (c.moveToNext());
            }
            c.close();
        } else {
            return 0;
        }

        if (count == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    private void confirmExit() {
        // An empty trimmed name cancels with no prompt. An unchanged name and logo also cancel.
        // Any change opens a save-or-discard dialog. For example, renaming "Work" to "Work2"
        // brings up the dialog.
        String groupName = groupNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)) {
            setResult(Activity.RESULT_CANCELED);
            finishWithCallback();
        } else {
            // logoPath differs from groupInfo.image once a new logo is picked, or after an empty
            // pick cleared it.
            if (TextUtils.equals(originalName, groupName) && TextUtils.equals(logoPath, groupInfo.image)) {
                setResult(Activity.RESULT_CANCELED);
                finishWithCallback();
                return;
            }
            CustomDialog dialog = new CustomDialog(activity);
            dialog.setTitle(R.string.notice);
            String strMessage = getResources().getString(R.string.addNoteGroup_0);
            dialog.setMessage(strMessage);
            // The save listener receives the already trimmed name.
            dialog.setPositiveButton(R.string.note_save, new SelectGroupListener(this, groupName));
            dialog.setNegativeButton(R.string.giveUp, new CancelClickListener(this));
            dialog.show();
        }
    }

    private void showDeleteConfirm(boolean isInGroup) {
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle(R.string.notice);
        String strMessage = activity.getResources().getString(R.string.group_sure_to_delete);
        // Shared groups get a separate warning, and SaveClickListener receives the same flag.
        if (isInGroup)
            strMessage = activity.getResources().getString(R.string.group_sure_to_delete_share);
        dialog.setMessage(strMessage);
        dialog.setPositiveButton(R.string.btn_ok, new SaveClickListener(this, isInGroup));
        dialog.setNegativeButton(R.string.btn_cancel, null);
        dialog.show();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click goes to the GrowingIO agent before it is handled here.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_back_add_group://返回
                confirmExit();
                break;
            case R.id.btn_save_add_group:
                // The name is trimmed first, so "   " fails as empty. A 65-character name fails
                // the length check. Both cases show an error and keep focus on the field.
                String groupName = groupNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    groupNameEdit.setError(CalendarUtils.getErrorText(activity, R.string.canNotNull));
                    groupNameEdit.requestFocus();
                    return;
                }
                if (groupName.length() > 64) {
                    groupNameEdit.setError(CalendarUtils.getErrorText(activity, R.string.lengthTooLong));
                    groupNameEdit.requestFocus();
                    return;
                }
                saveGroup(groupName, logoPath, shareEnabled, notifyEnabled);
                // The keyboard is hidden as soon as the save is dispatched, not when it finishes.
                CalendarUtils.hideKeyboard(groupNameEdit);
                break;
            case R.id.ivc_add_group_logo://设置分组logo
                CalendarUtils.hideKeyboard(groupNameEdit);
                // Request code 4 is the one matched in onActivityResult.
                Intent intent = new Intent(activity, DealImageActivity.class);
                intent.putExtra("only", true);
                intent.putExtra("actionType", 2);
                startActivityForResult(intent, 4);
                break;
            case R.id.button1:
                // A type-0 group still holding notes is refused with a toast before any dialog;
                // with noteCount 3, for example, nothing is deleted. All other types get the
                // shared-delete confirmation.
                if (groupInfo.type == 0) {
                    if (noteCount > 0) {
                        CalendarUtils.showToast(activity, R.string.failed_can_not_delete_group);
                        break;
                    }
                    showDeleteConfirm(false);
                } else
                    showDeleteConfirm(true);
                break;

            default:
                break;
        }
    }


    final void saveGroup(String groupName, String image, boolean isShare, boolean isReceive) {
        // Each save gets a new single-thread executor. The runnable receives the name, the logo
        // path and both flags.
        Executors.newSingleThreadExecutor().execute(new SaveNoteRunnable(this, groupName, image, isShare, isReceive));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // confirmExit runs on key down and consumes the event, so it decides whether to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据图片路径加载图片
     */
    private synchronized void loadLogoAsync(String imagePath) {
        // synchronized only covers handing the task to a new executor; the image itself loads
        // later on that executor's thread.
        Executors.newSingleThreadExecutor().execute(new LoadImageTask(this, imagePath));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK or carry no data are ignored, leaving the logo unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 4:
                    //记事本分组图片
                    ArrayList<String> imagePaths = data.getStringArrayListExtra("pictures");
                    // Only the first picked path is used, and the path of its saved scaled copy
                    // becomes logoPath. An empty pick clears logoPath, and the reload then runs
                    // with "".
                    if (imagePaths != null && imagePaths.size() > 0) {
                        BitmapUtils mBitmapUtils = new BitmapUtils();
                        logoPath = mBitmapUtils.saveScaledPicture(imagePaths.get(0), 0, false);
                    } else {
                        logoPath = "";
                    }
                    loadLogoAsync(logoPath);
                    break;
            }
        }
    }

    //消息管理

    /**
     * 设置消息处理器
     */
    Handler handler = new NoteAddGroupHandler(this);

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Recycled only if a logo bitmap was ever set.
        if (logoBitmap != null) {
            logoBitmap.recycle();
        }
    }

    //从JSON数组解析成员列表
    private void parseMembers(JSONArray ja) {
        // The list is rebuilt from scratch and a null array is treated as empty. In state 1 a
        // placeholder entry comes first, so two members give three entries with the placeholder at
        // index 0. Missing keys become "", and an element that fails to parse is skipped.
        memberList.clear();
        JSONObject member;
        ContactBean2 c;
        JSONArray members = new JSONArray();
        if (ja != null) {
            members = ja;
        }
        if (memberList.size() == 0 && groupState == 1) {
            c = new ContactBean2();
            c.name = this.getResources().getText(R.string.click2addContact).toString();
            memberList.add(c);
        }
        int size = members.length();
        for (int i = 0; i < size; i++) {
            c = new ContactBean2();
            try {
                member = members.getJSONObject(i);
                c.uid = member.has("uid") ? member.getString("uid") : "";
                c.name = member.has("name") ? member.getString("name") : "";
                c.phone = member.has("phone") ? member.getString("phone") : "";
                c.email = member.has("email") ? member.getString("email") : "";
                c.icon = member.has("icon") ? member.getString("icon") : "";
                memberList.add(c);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 1001 is posted even when the list ends up empty.
        handler.obtainMessage(1001).sendToTarget();
    }

    @Override
    protected final void onBackPressedHook() {
        super.onBackPressedHook();
        // The keyboard is hidden after the base back behaviour has run.
        CalendarUtils.hideKeyboard(groupNameEdit);
    }

}
