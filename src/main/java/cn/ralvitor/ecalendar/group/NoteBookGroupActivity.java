/*
 * Lists note or task groups so the user can pick, add, edit or delete one. onCreate reads the
 * caller's extras, registers with the sync manager and loads groups on a background thread, also
 * querying calendars through the task loader when adding a TASK. Returns from the edit screen
 * (request 1) or add screen (request 2) reload the list, and a change to the group matching
 * initialCatId sets flags that onBackPressedHook turns into the caller's result.
 */
package cn.ralvitor.ecalendar.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.NoteLabel;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SyncDataManager;
import cn.ralvitor.ecalendar.tools.notebook.NoteAddGroupActivity;
import cn.ralvitor.ecalendar.tools.task.calendar.TaskCallback;
import cn.ralvitor.ecalendar.tools.task.calendar.TaskReminderManager;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class NoteBookGroupActivity extends EFragmentActivity implements View.OnClickListener, Observer {
    Activity activity;
    ListView listView;
    ArrayList<NoteLabel> groups = new ArrayList<>();
    Bitmap bitmap = null;
    boolean setDefaultCat = false;
    /**
     * Defaults to -2 without a "catid" extra and is only compared with initialCatId, whose default
     * of -100 never matches it.
     */
    int catId = -2;
    boolean isAdd = false;
    String type = "NOTE";
    int initialCatId = -100;
    /**
     * Set when the group matching initialCatId comes back edited rather than deleted;
     * onBackPressedHook then returns RESULT_OK with the id and labelName.
     */
    private boolean groupEdited = false;
    String labelName = "";
    private View backButton;
    private View addButton;

    ArrayList<NoteLabel> sharedGroups = new ArrayList<>();

    private SyncDataManager syncManager;
    private LinearLayout rootLayout;
    private int from;
    private TaskReminderManager taskLoader;

    GroupAdapter noteLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notebookgroup);
        activity = this;
        Intent intent = getIntent();
        // 选择日程分组时传过来的分组id
        catId = intent.getIntExtra("catid", -2);
        type = intent.getStringExtra("type");
        // A missing or empty "type" extra falls back to NOTE, so the later type.equals calls never
        // run on null.
        if (TextUtils.isEmpty(type)) {
            type = "NOTE";
        }
        isAdd = intent.getBooleanExtra("isAdd", false);
        from = intent.getIntExtra("from", 0);
        syncManager = SyncDataManager.getInstance(this);
        // Paired with deleteObserver in onDestroy; the manager keeps this activity as an observer
        // until then.
        syncManager.addObserver(this);

        rootLayout = findViewById(R.id.LinearLayout01);
        applyStatusBarPadding(rootLayout);

        taskLoader = new TaskReminderManager(activity);

        backButton = findViewById(R.id.Button_back);
        addButton = findViewById(R.id.Button_add);

        listView = findViewById(R.id.calendar_list);

        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        listView.setOnItemClickListener(new NoteGroupPickListener(this));
        listView.setOnItemLongClickListener(new NoteGroupLongClickListener(this));

        reloadGroups(getApplicationContext());
        // Tasks' calendars are queried only in add mode, for type TASK and on SDK 14 or newer; the
        // same check repeats after each successful return from a sub-screen.
        if (isAdd && type.equals("TASK")) {
            if (Build.VERSION.SDK_INT >= 14) {
                startLoadTask();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == backButton) {
            finishWithCallback();
        } else if (v == addButton) {
            Intent intent = new Intent(activity, NoteAddGroupActivity.class);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through finishWithCallback, like the back button, so
        // the default key handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithCallback();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected final void onBackPressedHook() {
        super.onBackPressedHook();
        // A deleted default group wins over an edit and is reported with result code 0, which
        // equals RESULT_CANCELED; with neither flag set no result is set here.
        if (setDefaultCat) {// 设置默认分组
            Intent intent = new Intent();
            intent.putExtra("isSetDefaultCat", true);
            setResult(0, intent);
        } else if (groupEdited) {// 分组名称被修改
            Intent intent = new Intent();
            intent.putExtra("catid", initialCatId);
            intent.putExtra("labelName", labelName);
            intent.putExtra("isNoteGroupEdit", true);
            setResult(RESULT_OK, intent);
        }

    }

    /**
     * Broadcasts only when from is 256 or 512 and catId is one of TimeMasterActivity's two label
     * ids; remove goes out as the "type" extra, e.g. from 256 with a deleted firstLabelId sends
     * type 0.
     */
    final void sendGroupChange(int remove, int catId) {
        if (from == 256 || from == 512) {
            if (catId == TimeMasterActivity.firstLabelId || catId == TimeMasterActivity.secondLabelId) {
                Intent i = new Intent();
                i.setAction("im.ecloud.ecalendar.pro_ACTION_GROUP_CHANGE");
                i.putExtra("catId", catId);
                i.putExtra("type", remove);
                activity.sendBroadcast(i);
            }
        }
    }

    void reloadGroups(Context context) {
        // Each call starts a separate load thread, so the list fills in after this returns.
        new NoteGroupLoadThread(this, context).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled; a cancelled sub-screen leaves the list and the flags
        // as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {// 从修改或删除分组返回

                boolean isDelete = false;
                if (data != null) {
                    isDelete = data.getBooleanExtra("isDelete", false);
                }
                // Flags change only when the passed catId equals initialCatId; changes to other
                // groups just reload the list.
                if (catId == initialCatId) {
                    if (isDelete) {
                        // 删除了默认笔记分组
                        setDefaultCat = true;
                    } else {
                        // 编辑过分组名称
                        groupEdited = true;
                    }
                }
                reloadGroups(getApplicationContext());
                if (isAdd && type.equals("TASK")) {
                    if (Build.VERSION.SDK_INT >= 14) {
                        startLoadTask();
                    }
                }
                if (isDelete) {
                    sendGroupChange(0, initialCatId);
                } else {
                    sendGroupChange(1, initialCatId);
                }

            } else if (requestCode == 2) {// 添加分组后返回
                reloadGroups(getApplicationContext());
                if (isAdd && type.equals("TASK")) {
                    if (Build.VERSION.SDK_INT >= 14) {
                        startLoadTask();
                    }
                }
            }
        }
    }

    /**
     * Receives the calendar query result that startLoadTask requests.
     */
    TaskCallback taskCallback = new NoteGroupCursorCallback(this);

    final void startLoadTask() {
        taskLoader.queryCalendars(taskCallback);
    }

    Handler handler = new NoteBookGroupHandler(this);

    @Override
    public void update(Observable o, Object arg) {
        // Called on each sync-manager notification; the renaming runs on a new thread with the
        // notification argument.
        new GroupRenameThread(this, arg).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        syncManager.deleteObserver(this);
        // Recycles the bitmap only if it is not already recycled, then drops the reference.
        if (bitmap != null) {
            if (bitmap.isRecycled() == false) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }

    // 分组有未同步的数据时不能删除，否则弹出确认删除对话框
    static void showDeleteGroupDialog(NoteBookGroupActivity activity, NoteLabel label) {
        // A group with an empty sid skips the unsynced check and goes straight to the confirm
        // dialog.
        if (!TextUtils.isEmpty(label.sid)) {
            // The database is opened before hasDeletedSyncedNotes is queried.
            CalendarDatabase.getInstance(activity);
            if (CalendarDatabase.hasDeletedSyncedNotes(label.id)) {
                CalendarUtils.showToast(activity, activity.getResources().getString(R.string.cannotDelGroupByNotSync));
                return;
            }
        }
        // Reached only when the group has no sid or no deleted synced notes; confirming hands the
        // label to NoteGroupDeleteListener.
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle(R.string.notice);
        dialog.setMessage(activity.getResources().getString(R.string.isDelGroup));
        dialog.setPositiveButton(R.string.btn_delete, new NoteGroupDeleteListener(activity, label));
        dialog.setNegativeButton(R.string.btn_cancel, null);
        dialog.show();
    }

}
