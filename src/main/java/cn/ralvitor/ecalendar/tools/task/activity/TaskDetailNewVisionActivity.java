/*
 * Shows one task in a two-page vertical pager: the top page holds a TaskDetailHeader built around
 * the shared taskBean, and the bottom page lists the task's remarks in groups. onCreate finds the
 * task by server sid or local id and calls loadData. loadData fills taskBean from the database,
 * restores cached remarks, may start a sync, and binds the remark adapter; when logged in it also
 * fetches remarks and an invite link. Clicks go through onClick, and child activities report back
 * through onActivityResult by request code. onDestroy writes the remark cache back unless
 * deleteTask or exitTask set skipCacheSave.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.gson.ActionUser;
import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.RemarkBean;
import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.bean.gson.RemarkListResultV2Bean;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.DetailStats;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.social.InviteManager;
import cn.ralvitor.ecalendar.social.RemarkListLoader;
import cn.ralvitor.ecalendar.social.RemarkManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginGuideActivity;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectLocalPicturesActivity;
import cn.ralvitor.ecalendar.tools.task.verticalpager.InnerButtomListView;
import cn.ralvitor.ecalendar.tools.task.verticalpager.InnerTopScrollView;
import cn.ralvitor.ecalendar.tools.task.verticalpager.TaskDetailVerticalPagerView;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.igexin.sdk.PushManager;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Random;

public class TaskDetailNewVisionActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * The vertical pager that holds both pages. onResume allows touch on it only while the user is
     * logged in.
     */
    TaskDetailVerticalPagerView mVp;
    /**
     * The application context, set in onCreate and used for database, preference and toast calls
     * so they are not tied to this activity's lifetime.
     */
    Context mContext;
    private RelativeLayout mRlRoot;
    private ImageView mCloseIcon;
    private TextView mTitleText;
    private ImageView mCommentIcon;
    private ImageView mShareIcon;
    private LoadingView mLoadingView;
    RelativeLayout mRlTop;
    View mCommentFakeView;
    ImageView mTitleBgView;
    private TextView mMarkDoneTxt;
    private ImageView mCompleteIcon;
    private ViewGroup mStatusVg;
    private cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog mRepeatDialog;
    InnerTopScrollView topScrollView;
    InnerButtomListView bottomListView;
    private View mGoDelView;
    RelativeLayout mRlTaskHint;
    RelativeLayout mRlRemarkHint;
    ViewGroup mRlTaskActionVg;
    EditText mContentEt;
    ImageView mSendIv;

    cn.ralvitor.ecalendar.tools.task.view.TaskDetailHeader taskView;
    /**
     * This one instance is handed to TaskDetailHeader in onCreate and then filled in place by
     * TaskHelper.loadEvent. The header and this activity therefore always see the same task
     * fields.
     */
    ScheduleEvent taskBean = new ScheduleEvent();
    /**
     * Users mentioned with @ in the current draft. Entries are added from the reply-people picker
     * and de-duplicated by phone. addRemark drops names no longer in the text, and the list is
     * cleared after each send.
     */
    ArrayList<ActionUser> mAtUserList = new ArrayList<>();
    /**
     * Participants of the task, shared with the header through setContacts. It is sent as JSON to
     * SelectReplyPeopleActivity, and its size picks the delete warning text.
     */
    ArrayList<ContactBean> taskPanelList = new ArrayList<>();
    RemarkListAdapter remarkAdapter;
    /**
     * Shared with RemarkListLoader, which receives it at construction, and with each
     * RemarkListAdapter. data.list holds groups of remarks, and addRemark inserts new groups at
     * index 0, so the newest group comes first.
     */
    RemarkListResultV2Bean remarkList = new RemarkListResultV2Bean();
    RemarkManager remarkManager;
    RemarkListLoader remarkListLoader;

    cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog progressDialog;
    cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog syncDialog;

    private cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog deleteDialog;
    cn.ralvitor.ecalendar.tools.share.ShareDialog shareDialog;
    int atPos = -1;
    /**
     * The originImage flag from the last picture selection. It is copied onto the next image
     * remark built by addRemark.
     */
    private boolean originImg = false;
    InviteManager taskManager;
    /**
     * Created and registered at most once, the first time loadData finds an unsynced task while
     * logged in. onDestroy unregisters it only when it is non-null.
     */
    private ShareLinkReceiver syncReceiver;
    Activity mActivity;
    /**
     * The server id from the "sid" extra. It is also the key that onDestroy removes from
     * SidLoadManager.
     */
    private String mSid;
    /**
     * Local event id. It stays -1 when neither an extra nor a database lookup gives one.
     */
    private int mId;
    /**
     * Set by deleteTask and exitTask so onDestroy neither saves the remark cache nor commits
     * contacts for a task that is gone.
     */
    boolean skipCacheSave = false;
    /**
     * The occurrence date from buildIntent, or null. It selects which occurrence's completion
     * state is shown. With a repeating task it makes the status click ask "only today" versus
     * "all".
     */
    private String mTargetDate;
    /**
     * The invite link used by the share click. While it is empty, clicking share requests a link
     * (or a sync first) instead of opening the dialog.
     */
    String shareUrl;

    /**
     * Created with the activity on its thread. onClick posts delayed runnables through it.
     */
    Handler mHandler = new Handler();

    /**
     * Deletes the task if the current user owns it, otherwise leaves it through the invite
     * manager, whose result arrives in TaskExitCallback. skipCacheSave is set first so onDestroy
     * does not write the remark cache back for a task that is going away.
     */
    static void deleteTask(TaskDetailNewVisionActivity activity) {
        activity.skipCacheSave = true;
        if (activity.taskBean.canEdit(activity.mContext)) {
            // getInstance is called before the static CalendarDatabase calls below.
            CalendarDatabase.getInstance(activity.mActivity);
            // A task the server never saw is removed from the local database outright.
            if (!TaskHelper.isSynced(activity.mContext, activity.taskBean)) {
                CalendarDatabase.deleteCalendarEventById(activity.taskBean.id);
            } else {
                // A synced task is kept with flag 7 and isSync 0 so the next sync sends the
                // deletion to the server. The sid is also marked deleted.
                activity.taskBean.flag = 7;
                activity.taskBean.isSync = 0;
                CalendarDatabase.updateEventFlagAndSync(activity.taskBean.id, activity.taskBean.flag, activity.taskBean.isSync);
                CalendarDatabase.deleteTaskAttachNote(activity.taskBean.serverId);
            }
            // The reminder manager gets the same flag 7 used for the deletion, together with the
            // task's line type and sub-category.
            ReminderManager.getInstance(activity.mActivity).scheduleAlarmWithTag(activity.taskBean.id, 7,
                    activity.taskBean.lineType, activity.taskBean.subCatId, "");
            // Asks for a sync so the deletion, or the flagged row, is pushed to the server.
            SynService.requestSync(activity.mActivity, -1, false);
            CalendarUtils.showToast(activity.mContext, R.string.delete_my_thread_success);
            activity.mActivity.finish();
        } else {
            // A non-owner cannot delete the task, so it leaves instead. The activity stays open
            // until TaskExitCallback receives the result.
            activity.taskManager.quitSelf(activity.taskBean.getCreatorUidOrDefault(activity.mContext), activity.taskBean.serverId,
                    new TaskExitCallback(activity));
        }
    }

    /**
     * Lets helper classes that hold the activity reach the private setTitleVisible.
     */
    static void showTitle(TaskDetailNewVisionActivity activity, boolean visible) {
        activity.setTitleVisible(visible);
    }

    /**
     * Fades the title background in as the header scrolls under the top bar. distance is how much
     * header is still visible below the bar, after subtracting the inner scroll view's offset and
     * the pager's offset.
     */
    static void updateTitleBgAlpha(TaskDetailNewVisionActivity activity) {
        int topHeight = activity.mRlTop.getMeasuredHeight();
        int distance = activity.taskView.getHeaderHeight() - topHeight
                - (activity.topScrollView.getScrollY() + activity.mVp.getScrollY());
        // The fade runs over the last 30dp. For example, at 2 px per dp the threshold is 60 px. A
        // header of 600 px, a bar of 150 px and a combined scroll of 420 px give distance 30 and
        // alpha 1 - 30/60 = 0.5.
        int threshold = CalendarUtils.dipToPx(activity.mContext, 30.0F);
        if (distance > threshold) {
            com.nineoldandroids.view.ViewHelper.setAlpha(activity.mTitleBgView, 0.0F);
        } else if (distance <= 0) {
            com.nineoldandroids.view.ViewHelper.setAlpha(activity.mTitleBgView, 1.0F);
        } else {
            com.nineoldandroids.view.ViewHelper.setAlpha(activity.mTitleBgView, 1.0F - (float) distance / threshold);
        }
    }

    /**
     * The picker's result comes back in onActivityResult under request code 222.
     */
    static void selectReplyPeople(TaskDetailNewVisionActivity activity) {
        Intent intent = new Intent(activity.mActivity, SelectReplyPeopleActivity.class);
        // The picker gets the task creator's uid and the current participants as JSON.
        intent.putExtra("ownerUid", activity.taskBean.getCreatorUidOrDefault(activity.mContext));
        intent.putExtra("input", new Gson().toJson(activity.taskPanelList));
        activity.startActivityForResult(intent, 222);
    }

    /**
     * Local clean-up after leaving a task. The event row is deleted and a notice is posted for its
     * id. skipCacheSave keeps onDestroy from writing the remark cache for the removed row.
     */
    static void exitTask(TaskDetailNewVisionActivity activity) {
        activity.skipCacheSave = true;
        TaskHelper.deleteEventById(activity.mActivity, activity.taskBean.id);
        ReminderManager.getInstance(activity.mActivity);
        ReminderManager.postNotice(activity.taskBean.id, "");
    }

    /**
     * Puts the id under "dataId", which onCreate prefers over the "id" extra.
     */
    public static void startWithId(Context context, int id) {
        Intent intent = new Intent(context, TaskDetailNewVisionActivity.class);
        intent.putExtra("dataId", id);
        context.startActivity(intent);
    }

    public static void startWithDate(Context ctx, int id, int year, int month, int day) {
        ctx.startActivity(buildIntent(ctx, id, year, month, day));
    }

    /**
     * Adds "targetDate" only when year, month and day are all positive. The parts are joined with
     * hyphens, and month and day pass through formatTwoDigits. Otherwise the task opens with no
     * occurrence date.
     */
    public static Intent buildIntent(Context ctx, int id, int year, int month, int day) {
        Intent intent = new Intent(ctx, TaskDetailNewVisionActivity.class);
        if (year > 0 && month > 0 && day > 0) {
            String date = year + "-" + CalendarUtils.formatTwoDigits(month) + "-" + CalendarUtils.formatTwoDigits(day);
            intent.putExtra("targetDate", date);
            MLog.d("targetDate: " + date);
        }
        intent.putExtra("dataId", id);
        return intent;
    }

    public static void startWithSid(Context context, String sid) {
        Intent intent = new Intent(context, TaskDetailNewVisionActivity.class);
        intent.putExtra("sid", sid);
        context.startActivity(intent);
    }

    /**
     * Login is checked again on every resume. A login finished in LoginGuideActivity therefore
     * unlocks pager swiping when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // mVp is null only if onResume could run before onCreate assigned it.
        if (mVp != null) {
            if (!cn.ralvitor.ecalendar.sync.account.LoginManager.isLoggedIn(mContext)) {
                mVp.setTouchEnabled(false);
            } else {
                mVp.setTouchEnabled(true);
            }
        }
    }

    /**
     * Fixed window settings for this screen: gestures off, a translucent status bar and a
     * transparent status bar colour.
     */
    @Override
    public final boolean isGestureEnabled() {
        return false;
    }

    @Override
    protected final boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    public final int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = getApplicationContext();
        setContentView(R.layout.activity_task_detail);
        // Each manager gets its callback before any load is started, so no result can arrive
        // without a listener.
        remarkManager = new RemarkManager(mContext);
        remarkManager.setListener(new RemarkSendCallback(this));
        remarkListLoader = new RemarkListLoader(mContext, remarkList);
        remarkListLoader.setListener(new RemarkListCallback(this));
        taskManager = new InviteManager(mContext);
        taskManager.setInviteLinkListener(new TaskInviteCallback(this));
        mRlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        // The padding is applied to the root view because the status bar is translucent.
        applyStatusBarPadding(mRlRoot);
        progressDialog = new cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog(mActivity);
        syncDialog = new cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog(mActivity);
        mRepeatDialog = new cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog(mActivity);
        mRepeatDialog.setMessage(R.string.mark_repeat_task_accomplish);
        // The repeat-completion dialog is built once. Its two buttons carry the listener classes
        // wired here.
        mRepeatDialog.setNegativeButton(R.string.only_today, new TaskDetailEditClickListener(this));
        mRepeatDialog.setPositiveButton(R.string.mark_all, new TaskDetailShareClickListener(this));

        mRlTaskActionVg = (ViewGroup) findViewById(R.id.rl_task_action);
        mGoDelView = findViewById(R.id.iv_go_del);
        mGoDelView.setOnClickListener(this);

        mCompleteIcon = (ImageView) findViewById(R.id.iv_complete);
        mTitleBgView = (ImageView) findViewById(R.id.iv_title_bg);
        mMarkDoneTxt = (TextView) findViewById(R.id.tv_mark_done);
        mStatusVg = (ViewGroup) findViewById(R.id.vg_status);
        mStatusVg.setOnClickListener(this);

        mVp = (TaskDetailVerticalPagerView) findViewById(R.id.vp);

        mRlTop = (RelativeLayout) findViewById(R.id.rl_top);
        mTitleText = (TextView) findViewById(R.id.tv_title);
        mRlRemarkHint = (RelativeLayout) findViewById(R.id.rl_view_remark_hint);
        mRlTaskHint = (RelativeLayout) findViewById(R.id.rl_view_task_hint);
        // The task hint starts hidden, and setTitleVisible(false) hides the title until it is
        // shown again.
        mRlTaskHint.setVisibility(View.GONE);

        setTitleVisible(false);

        mLoadingView = (LoadingView) findViewById(R.id.loading);
        bottomListView = (InnerButtomListView) findViewById(R.id.bottom_lv);
        bottomListView.setGroupIndicator(null);
        // A one-pixel header row. After it is added, list position 0 is this row, which is why
        // addRemark selects position 1.
        TextView topView = new TextView(mActivity);
        topView.setHeight(1);
        bottomListView.addHeaderView(topView);
        // Both inner views get a reference to the pager so their scrolling can work with the
        // pager's paging.
        bottomListView.pagerView = mVp;
        mVp.setOnScrollListener(scrollListener);
        mVp.setStateListener(new TaskDetailPagerListener(this));

        // The target date is read before the header is built because the header receives it in its
        // constructor.
        mTargetDate = getIntent().getStringExtra("targetDate");
        taskView = new cn.ralvitor.ecalendar.tools.task.view.TaskDetailHeader(mActivity, taskBean, mTargetDate);
        taskView.setLoadingView(mLoadingView);
        taskView.setContainer(mRlRoot);
        taskView.bindSyncer(taskManager);
        taskView.setCallback(new TaskPanelCallback(this));
        taskView.setContacts(taskPanelList);
        // One listener watches the pager's scroll and one watches the top scroll view. Both feed
        // the title fade.
        mVp.getViewTreeObserver().addOnScrollChangedListener(new TopScrollListener(this));
        topScrollView = (InnerTopScrollView) findViewById(R.id.top_scrollView);
        topScrollView.getViewTreeObserver().addOnScrollChangedListener(new BottomScrollListener(this));

        topScrollView.addView(taskView.getView());
        topScrollView.pagerView = mVp;

        // The footer is added before any adapter is set. loadData sets the adapter.
        View footorView = LayoutInflater.from(mActivity).inflate(R.layout.layout_remark_footor, null);
        bottomListView.addFooterView(footorView);
        mCommentIcon = (ImageView) findViewById(R.id.iv_comment);
        mCommentIcon.setOnClickListener(this);
        mSendIv = (ImageView) findViewById(R.id.iv_send);
        mSendIv.setOnClickListener(this);
        mShareIcon = (ImageView) findViewById(R.id.iv_share);
        mShareIcon.setOnClickListener(this);
        mCloseIcon = (ImageView) findViewById(R.id.iv_close);
        mCloseIcon.setOnClickListener(this);

        mCommentFakeView = findViewById(R.id.view_comment_fake);
        mCommentFakeView.setOnClickListener(this);

        mContentEt = (EditText) findViewById(R.id.et_comment);
        mContentEt.addTextChangedListener(new RemarkInputWatcher(this));

        Intent intent = getIntent();
        // A push-opened launch carries both ids. Feedback is sent only when both are present.
        String taskId = intent.getStringExtra("pushTaskId");
        String msgId = intent.getStringExtra("pushMsgId");
        if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(msgId)) {
            PushManager.getInstance().sendFeedbackMessage(getApplicationContext(), taskId, msgId, 90002);
            MLog.d("push", taskId, msgId, 90002);
        }

        mSid = intent.getStringExtra("sid");
        // A sid takes priority over numeric ids. The lookup returns -1 when no local event carries
        // it.
        if (!TextUtils.isEmpty(mSid)) {
            int id = TaskHelper.findEventId(mActivity, mSid);
            if (id == -1) {
                MLog.e("只有日程的sid  没有日程数据，先去通过详情接口load日程信息存下来");
                // With no local row, the header is asked to load the task by sid and the loading
                // view is shown. loadData is not called on this path.
                taskView.sendComment(mSid);
                mLoadingView.setVisibility(View.VISIBLE);
            } else {
                mId = id;
                loadData();
            }
        } else {
            int id = intent.getIntExtra("id", -1);
            int dataId = intent.getIntExtra("dataId", -1);
            // "dataId" wins over "id". If both are -1 the data is unusable, so the activity shows
            // a toast and finishes.
            if (dataId != -1) {
                mId = dataId;
            } else {
                mId = id;
            }
            if (mId != -1) {
                loadData();
            } else {
                CalendarUtils.showToast(mContext, R.string.data_error);
                mActivity.finish();
                MLog.e("既没有sid 又没有 dataId,数据错误！！！");
            }
        }
    }

    /**
     * Only the title text is toggled. The title background is faded separately by
     * updateTitleBgAlpha.
     */
    private void setTitleVisible(boolean status) {
        if (status) {
            mTitleText.setVisibility(View.VISIBLE);
        } else {
            mTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * Can be called more than once. Each call reloads taskBean, may append a placeholder remark,
     * and builds a new adapter over the same remarkList.
     */
    final void loadData() {
        if (mId != -1) {
            // Fills the shared taskBean in place, so the header built in onCreate sees the loaded
            // fields.
            TaskHelper.loadEvent(mContext, mId, taskBean, true);
            CalendarDatabase.getInstance(mContext);
            // Cached remarks are keyed by the local id as a string, the same key onDestroy saves
            // under.
            Cursor cursor = CalendarDatabase.queryTaskAttachNote("" + taskBean.id);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                String jsonStr = cursor.getString(cursor.getColumnIndex("remarks"));
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        Gson gson = new Gson();
                        RemarkListResultV2Bean cache = gson.fromJson(jsonStr, RemarkListResultV2Bean.class);
                        // A cache written under another format version is ignored. onDestroy
                        // stamps currentNeedVersion when it saves.
                        if (cache.version != RemarkListResultV2Bean.currentNeedVersion) {
                            MLog.e("缓存的格式不匹配舍弃");
                        } else {
                            remarkList.data = cache.data;
                            remarkList.isCache = true;
                            // The cache is marked and its paging cursor reset to 0, so later
                            // loading starts again from the first page.
                            remarkList.data.next = 0;
                            MLog.d("read sid:" + taskBean.serverId + ">>" + jsonStr);
                        }
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                }
            }
            // The cursor is closed on every path where it is non-null, including when it is empty.
            if (cursor != null) {
                cursor.close();
            }
        } else {
            MLog.e("Attention 不是普通日历");
        }
        // A logged-in user with a task that has no serverId triggers a sync by broadcast. The
        // receiver is registered first so the sync result is caught.
        if (cn.ralvitor.ecalendar.sync.account.LoginManager.isLoggedIn(mContext) && TextUtils.isEmpty(taskBean.serverId)) {
            MLog.e("未同步  触发一次同步");
            //说明是本地日历，没有通过接口过的，每一次进来，都主动去掉取一下接口
            if (syncReceiver == null) {
                syncReceiver = new ShareLinkReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("im.ecloud.ecalendar.pro_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
                registerReceiver(syncReceiver, filter);
            }
            mContext.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_EXEC_SYNC"));
        }

        // A logged-in owner of a task with no remarks gets one local placeholder group. It holds a
        // single remark with contentType 1 and type 0, dated at the task's creation time, with the
        // current user's profile.
        if (cn.ralvitor.ecalendar.sync.account.LoginManager.isLoggedIn(mContext) && remarkList.data.list.size() == 0
                && taskBean.canEdit(mContext)) {
            //虚构一条系统日程任务
            ArrayList<RemarkFullBean> temp = new ArrayList<>();
            Context ctx = mContext;
            long createTime = taskBean.createTime;
            AccountPrefs mAccountPrefs = AccountPrefs.getInstance(ctx);
            RemarkFullBean taskRemark = new RemarkFullBean();
            taskRemark.uid = Long.valueOf(SyncPreferences.getInstance(ctx).getUserId());
            taskRemark.content = new RemarkBean();
            taskRemark.content.contentType = 1;
            taskRemark.createTime = createTime;
            taskRemark.phone = mAccountPrefs.getUserPhone();
            // The remarkId and activeId are random values, so the placeholder does not carry a
            // fixed id.
            taskRemark.remarkId = new Random().nextLong();
            taskRemark.nick = mAccountPrefs.getUserNick();
            taskRemark.areaCode = mAccountPrefs.getAreaCode();
            taskRemark.activeId = new Random().nextLong();
            taskRemark.avatar = mAccountPrefs.getUserLogo();
            taskRemark.type = 0;
            temp.add(taskRemark);
            remarkList.data.list.add(temp);
            MLog.e("添加一条虚假的系统日程");
        }
        taskView.refreshDisplay();
        // State 1 means done for this occurrence, so the button offers the undo action.
        if (TaskHelper.getCompleteState(taskBean, mTargetDate) == 1) {
            mMarkDoneTxt.setText(R.string.mark_undo);
            mCompleteIcon.setImageResource(R.drawable.icon_accomplish_revert);
        } else {
            mMarkDoneTxt.setText(R.string.mark_done);
            mCompleteIcon.setImageResource(R.drawable.icon_accomplish_done);
        }
        // The root and the title bar take the same colour from priority and completion state. The
        // title bar then starts fully transparent and is faded in by scrolling.
        mTitleBgView.setBackgroundColor(TaskHelper.getTaskBgColor(mContext, taskBean.priority,
                TaskHelper.getCompleteState(taskBean, mTargetDate)));
        mRlRoot.setBackgroundColor(TaskHelper.getTaskBgColor(mContext, taskBean.priority,
                TaskHelper.getCompleteState(taskBean, mTargetDate)));
        com.nineoldandroids.view.ViewHelper.setAlpha(mTitleBgView, 0.0f);

        // The adapter gets the creator uid, the serverId, the shared remarkList and the remark
        // manager, so it works on the same list that addRemark changes.
        remarkAdapter = new RemarkListAdapter(mActivity, bottomListView, taskBean.getCreatorUidOrDefault(mContext), taskBean.serverId,
                remarkList, remarkManager);
        remarkAdapter.setOnRemarkListener(new RemarkActionCallback(this));

        bottomListView.setAdapter(remarkAdapter);

        // Server remarks and the invite link are fetched only when logged in, for a task with a
        // serverId whose type is lineType 3 with subCatId 1000 or lineType 8 with subCatId 8001.
        if (cn.ralvitor.ecalendar.sync.account.LoginManager.isLoggedIn(mContext)) {
            CalendarEvent bean = taskBean;
            if (bean != null
                    && (bean.lineType == 3 && bean.subCatId == 1000 || bean.lineType == 8 && bean.subCatId == 8001)
                    && !TextUtils.isEmpty(bean.serverId)) {
                // Starts paging at 0 for the first page.
                remarkListLoader.loadRemarks(taskBean.serverId, taskBean.getCreatorUidOrDefault(mContext), 0L, false);
                taskManager.fetchInviteLink(taskBean.serverId, taskBean.getCreatorUidOrDefault(mContext));
            }
        }
    }

    /**
     * type 1 sends text and type 2 sends an image; remarkUrl is the text or a local image path.
     * The remark goes into the list first, then to the server, or is queued locally when no
     * serverId exists.
     */
    private void addRemark(int type, String remarkUrl) {
        RemarkFullBean data = new RemarkFullBean();
        if (mAtUserList.size() > 0) {
            String remakrCont = mContentEt.getText().toString();
            // Goes backwards so removing an entry does not skip the next one. A user stays only if
            // the text still contains "@" followed by their nick.
            for (int i = mAtUserList.size() - 1; i >= 0; i--) {
                ActionUser user = mAtUserList.get(i);
                if (!remakrCont.contains("@" + user.nick)) {
                    mAtUserList.remove(i);
                    MLog.d("不含 @对象" + user.nick);
                }
            }
            data.content.toUsers.clear();
            data.content.toUsers.addAll(mAtUserList);
        }

        if (cn.ralvitor.ecalendar.sync.account.LoginManager.isLoggedIn(mContext)) {
            data.avatar = AccountPrefs.getInstance(mContext).getUserNick();
            data.createTime = System.currentTimeMillis();
            if (AccountPrefs.getInstance(mContext).getAccountsType() == 0) {
                data.phone = AccountPrefs.getInstance(mContext).getUserPhone();
            }
            data.uid = Long.valueOf(SyncPreferences.getInstance(mContext).getUserId());
            // The uniToken joins uid and createTime with an underscore, which distinguishes this
            // remark from the same user's other remarks.
            data.uniToken = data.uid + "_" + data.createTime;
            data.type = 1;
            data.nick = AccountPrefs.getInstance(mContext).getUserNick();
            data.phone = AccountPrefs.getInstance(mContext).getUserPhone();
            data.areaCode = AccountPrefs.getInstance(mContext).getAreaCode();
            // -1 marks a remark that has not been stored anywhere yet.
            data.remarkId = -1;
            data.content.title = data.nick + mContext.getString(R.string.add_remark);
            // A text remark with mentions gets contentType 4. Without mentions, the content keeps
            // whatever type RemarkBean starts with.
            if (type == 1) {
                if (mAtUserList.size() > 0) {
                    data.content.contentType = 4;
                }
                data.content.text = remarkUrl.trim();
            } else if (type == 2) {
                if (mAtUserList.size() > 0) {
                    data.content.contentType = 5;
                } else {
                    data.content.contentType = 2;
                }
                data.content.localImg = remarkUrl;
                data.originImage = originImg;
            }
            data.avatar = AccountPrefs.getInstance(mContext).getUserLogo();

            // Joins the newest group when the same user posted its newest remark less than 15
            // minutes earlier. For example, 10 minutes gives 600000 ms, below 900000, so the
            // remark goes to the front of group 0; 20 minutes starts a new group at index 0.
            if (remarkList.data.list.size() == 0) {
                ArrayList<RemarkFullBean> temp = new ArrayList<>();
                temp.add(data);
                remarkList.data.list.add(0, temp);
            } else if (data.uid == remarkList.data.list.get(0).get(0).uid
                    && (data.createTime - remarkList.data.list.get(0).get(0).createTime) < 15 * 60 * 1000) {
                remarkList.data.list.get(0).add(0, data);
            } else {
                ArrayList<RemarkFullBean> temp = new ArrayList<>();
                temp.add(data);
                remarkList.data.list.add(0, temp);
            }
            remarkAdapter.notifyDataSetChanged();
            // Position 1 is the first real row after the one-pixel header, where the newest group
            // now sits.
            bottomListView.setSelection(1);
            // A missing serverId is looked up again from the local row, since a sync may have set
            // it after load.
            if (TextUtils.isEmpty(taskBean.serverId)) {
                taskBean.serverId = TaskHelper.getEventTitleById(mActivity, "" + taskBean.id);
            }
            if (!TextUtils.isEmpty(taskBean.serverId)) {
                remarkAdapter.syncId = taskBean.serverId;
                remarkManager.sendRemark(taskBean.serverId, data, taskBean.getCreatorUidOrDefault(mContext));
            } else {
                // -101 marks a remark queued for a later sync. onDestroy keeps remarks with this
                // id in the cache, and a sync is flagged as needed.
                data.remarkId = -101;
                cn.ralvitor.ecalendar.manager.db.CalendarDatabase
                        .getInstance(mContext).saveAddRemarkOperation(taskBean.getCreatorUidOrDefault(mContext), "" + taskBean.id,
                                data);
                AccountPrefs.getInstance(mContext).setNeedSync(true);
            }
            // The draft and its mentions are cleared only after a successful hand-off. When logged
            // out the draft stays and the login screen opens.
            mContentEt.setText("");
            CalendarUtils.hideKeyboard(mContentEt);
            mAtUserList.clear();
        } else {
            CalendarUtils.showToast(mContext, R.string.login_first);
            mActivity.startActivity(new Intent(mActivity, LoginGuideActivity.class));
        }
    }

    /**
     * toggleAccomplish returns the new status, with 1 meaning done. The icon and label then offer the
     * opposite action.
     */
    final void refreshStatus(boolean isRepeat) {
        // Also tells the header whether to apply the change to the repeating series.
        int status = taskView.toggleAccomplish(isRepeat);
        // Only the title background is recoloured here; loadData also recolours the root.
        mTitleBgView.setBackgroundColor(TaskHelper.getTaskBgColor(mContext, taskBean.priority, status));
        if (status == 1) {
            mCompleteIcon.setImageResource(R.drawable.icon_accomplish_revert);
            mMarkDoneTxt.setText(R.string.mark_undo);
        } else {
            mCompleteIcon.setImageResource(R.drawable.icon_accomplish_done);
            mMarkDoneTxt.setText(R.string.mark_done);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_close:
                mActivity.finish();
                break;
            case R.id.iv_comment:
                if (!cn.ralvitor.ecalendar.sync.account.LoginManager.isLoggedIn(mContext)) {
                    mActivity.startActivity(new Intent(mActivity, LoginGuideActivity.class));
                } else {
                    // Image remarks need a serverId. The value is looked up again from the local
                    // row before the user is asked to sync.
                    if (TextUtils.isEmpty(taskBean.serverId)) {
                        taskBean.serverId = TaskHelper.getEventTitleById(mContext, "" + taskBean.id);
                    }
                    if (TextUtils.isEmpty(taskBean.serverId)) {
                        CalendarUtils.showToast(mContext, R.string.please_sync_first);
                    } else {
                        // On the task page the fake input is hidden, and a runnable is posted
                        // after one second while the picker opens.
                        if (mVp.getCurrentPage() == 0) {
                            mCommentFakeView.setVisibility(View.GONE);
                            mHandler.postDelayed(new TaskDetailPopupRunnable(this), 1000);
                        }
                        CalendarUtils.hideKeyboard(mContentEt);
                        Intent selectPicIntent = new Intent(mActivity, SelectLocalPicturesActivity.class);
                        // The picker is opened in single-picture mode with the original-image
                        // checkbox. Its result returns under request code 4.
                        selectPicIntent.putExtra("only", true);
                        selectPicIntent.putExtra("showOriginCb", true);
                        mActivity.startActivityForResult(selectPicIntent, 4);
                        DetailStats.logEvent("remark", "photoClick");
                    }
                }
                break;
            case R.id.iv_send:
            case R.id.view_comment_fake:
                if (!cn.ralvitor.ecalendar.sync.account.LoginManager.isLoggedIn(mContext)) {
                    mActivity.startActivity(new Intent(mActivity, LoginGuideActivity.class));
                } else {
                    if (cn.ralvitor.ecalendar.sync.account.LoginManager.isLoggedIn(mContext)
                            && TextUtils.isEmpty(taskBean.serverId)) {
                        taskBean.serverId = TaskHelper.getEventTitleById(mContext, "" + taskBean.id);
                    }
                    String content = mContentEt.getText().toString().trim();
                    // Empty text, or text equal to "/n", is not sent. The click instead moves to
                    // the remarks page and posts a runnable after 300 ms, or shows the keyboard
                    // when that page is already open.
                    if (!(!TextUtils.isEmpty(content)) || content.equals("/n")) {
                        if (mVp.getCurrentPage() == 0) {
                            mCommentFakeView.setVisibility(View.GONE);
                            mVp.snapToEnd();
                            mHandler.postDelayed(new TaskDetailDismissRunnable(this), 300);
                        } else {
                            CalendarUtils.showKeyboard(mContentEt);
                        }
                        // This break leaves the switch, so nothing after it runs for an empty
                        // draft.
                        break;
                    }
                    // The untrimmed text is passed; addRemark trims it.
                    addRemark(1, mContentEt.getText().toString());
                    CalendarUtils.hideKeyboard(mContentEt);
                    DetailStats.logEvent("remark", "sendClick");
                }
                break;
            case R.id.iv_go_del:
                // The dialog is reused, but its title, message and both buttons are set again on
                // every click. Owner and participant views therefore never keep each other's
                // settings.
                if (deleteDialog == null) {
                    deleteDialog = new cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog(mActivity);
                }
                deleteDialog.setTitle(R.string.warn);
                deleteDialog.setMessage(R.string.delete_event_warming);
                deleteDialog.setNegativeButton(R.string.btn_cancel, new TaskDetailCommentClickListener(this));
                deleteDialog.setPositiveButton(R.string.btn_delete, new TaskDetailRefreshClickListener(this));
                // An owner sees a stronger warning when the task has participants. A non-owner
                // gets exit wording and a different positive listener.
                if (taskBean.canEdit(mContext)) {
                    if (taskPanelList.size() > 0) {
                        deleteDialog.setMessage(R.string.delete_event_warming_sub);
                        MLog.d("有参与者的日程");
                    } else {
                        MLog.d("没有参与者的日程");
                    }
                } else {
                    MLog.d("参与者删除日程");
                    deleteDialog.setMessage(R.string.exit_event_warming);
                    deleteDialog.setPositiveButton(R.string.btn_exit, new TaskDetailSyncClickListener(this));
                }

                deleteDialog.show();
                break;
            case R.id.vg_status:
                // A repeating task with a known occurrence date asks whether to mark only this
                // occurrence or all. Any other task toggles directly.
                if (!(taskBean.cycle != 0 && !TextUtils.isEmpty(mTargetDate))) {
                    MLog.e("直接修改完成状态》 mBean.cycle:" + taskBean.cycle + " targetDate:" + mTargetDate);
                    refreshStatus(false);
                } else {
                    mRepeatDialog.show();
                }
                break;
            case R.id.iv_share:
                if (cn.ralvitor.ecalendar.sync.account.LoginManager.isLoggedIn(mContext)) {//已登录
                    if (shareDialog == null) {
                        shareDialog = new cn.ralvitor.ecalendar.tools.share.ShareDialog(mActivity);
                    }
                    // With a link already held, the share title is "inviter invites you「title」".
                    // The title is cut to AppConfig.iconSizeDp minus the measured length of the
                    // fixed parts.
                    if (!TextUtils.isEmpty(shareUrl)) {
                        //如果存在 链接就直接拿出来用
                        int length = CalendarUtils.measureTextLength(ContactUtils.getRemarkOrDefault(AccountPrefs.getInstance(mContext).getUserPhone()
                                , AccountPrefs.getInstance(mContext).getUserNick())
                                + mContext.getString(R.string.invite_you)
                                + "「 」");
                        String subStrName = CalendarUtils.truncateText(taskBean.title, AppConfig.iconSizeDp - length);
                        shareDialog.setAppName(ContactUtils.getRemarkOrDefault(AccountPrefs.getInstance(mContext).getUserPhone()
                                , AccountPrefs.getInstance(mContext).getUserNick())
                                + mContext.getString(R.string.invite_you)
                                + "「 " + subStrName + "」");
                        shareDialog.setShareContent(taskBean.serverId
                                , TaskHelper.buildShareText(mContext, taskBean, shareUrl)
                                , ApplicationManager.internationalService ? AppConfig.bannerUrl : "", shareUrl);
                        shareDialog.show();
                    } else {
                        //没拿到就去生成
                        if (CalendarUtils.isNetworkConnected(mContext)) {
                            if (TextUtils.isEmpty(taskBean.serverId)) {
                                syncDialog.show();
                                mContext.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_EXEC_SYNC"));
                            } else {
                                syncDialog.show();
                                taskManager.fetchInviteLink(taskBean.serverId, taskBean.getCreatorUidOrDefault(mContext));
                            }
                        } else {
                            CalendarUtils.showToast(mContext, R.string.netException);
                        }
                    }
                } else {
                    if (shareDialog == null) {
                        shareDialog = new cn.ralvitor.ecalendar.tools.share.ShareDialog(mActivity);
                    }
                    if (!ApplicationManager.internationalService) {
                        shareDialog.setAppName(getString(R.string.app_name));
                        shareDialog.setShareContent("", CalendarUtils.truncateText(taskBean.title, AppConfig.iconSizeDp
                                ) + " " + mContext.getString(R.string.time) + ":" + TaskHelper.formatDateTime(mContext, taskBean)
                                , ApplicationManager.internationalService ? AppConfig.bannerUrl : "", AppConfig.shareUrl);
                    } else {
                        shareDialog.setAppName(CalendarUtils.truncateText(taskBean.title, AppConfig.iconSizeDp));
                        shareDialog.setShareContent("", mContext.getString(R.string.time) + ":" + TaskHelper.formatDateTime(mContext, taskBean)
                                , ApplicationManager.internationalService ? AppConfig.bannerUrl : "", AppConfig.shareUrl);
                    }
                    shareDialog.show();
                }
                break;
            case R.id.iv_location_pic:
                mActivity.startActivity(TaskHelper.buildMapIntent(taskBean));
                CalendarUtils.hideKeyboard(mContentEt);
                DetailStats.logEvent("location", "captureClick");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only on RESULT_OK, by request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                String contactList = data.getStringExtra("output");
                if (!TextUtils.isEmpty(contactList)) {
                    try {
                        // Parse errors in the returned contacts are caught and printed, and
                        // nothing changes.
                        ArrayList<ContactBean> syncContacts = new Gson().fromJson(contactList, new TaskDetailContactListType(this).getType());
                        // Contacts are saved locally only by an owner, but the header updates and
                        // pushes them to the server in both cases.
                        if (taskBean.canEdit(mContext)) {
                            TaskHelper.saveContacts(mContext, syncContacts);
                        }
                        taskView.updateContacts(syncContacts);
                        taskView.syncContactsToServer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 4) {
                ArrayList<String> pathList = data.getStringArrayListExtra("pictures");
                originImg = data.getBooleanExtra("originImage", false);
                MLog.d(pathList.size());
                if (pathList.size() > 0) {
                    // Only the first picked path becomes an image remark. The originImg flag read
                    // just above travels with it.
                    addRemark(2, pathList.get(0));
                }
            } else if (requestCode == 222) {
                String currentClick = data.getStringExtra("currentClick");
                if (!TextUtils.isEmpty(currentClick)) {
                    Gson gson = new Gson();
                    ContactBean contactCard = gson.fromJson(currentClick, ContactBean.class);
                    MLog.e(gson.toJson(contactCard));
                    long uid = 0;
                    try {
                        // A missing or non-numeric uid falls back to 0.
                        uid = Long.valueOf(contactCard.uid);
                    } catch (Exception e) {
                    }
                    ActionUser user = new ActionUser(contactCard.phone, contactCard.areaCode, contactCard.getDisplayName(), contactCard.openId, uid);
                    boolean exist = false;
                    // Duplicates are detected by phone number. A contact already mentioned is not
                    // added again.
                    for (int i = 0; i < mAtUserList.size(); i++) {
                        if (mAtUserList.get(i).phone.equals(contactCard.phone)) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        mAtUserList.add(user);
                        // The display name and a trailing space are appended to the draft, and the
                        // cursor moves to the end.
                        String name = mContentEt.getText().toString() + contactCard.getDisplayName() + " ";
                        mContentEt.setText(name);
                        mContentEt.setSelection(mContentEt.getText().toString().length());
                    } else {
                        String allcont = mContentEt.getText().toString();
                        // For a duplicate, the last character of the draft is dropped.
                        mContentEt.setText(allcont.substring(0, allcont.length() - 1));
                        mContentEt.setSelection(mContentEt.getText().toString().length());
                        MLog.d("已经@过了");
                    }
                }
                // The keyboard is shown again after any reply-people result, whether or not a
                // contact came back.
                CalendarUtils.showKeyboard(mContentEt);
            } else if (requestCode == 444) {
                String beanStr = data.getStringExtra("result");
                int prio = data.getIntExtra("prio", 0);
                // The title bar is recoloured with the returned priority and the current
                // completion state. The header updates its title and priority from the returned
                // data.
                mTitleBgView.setBackgroundColor(TaskHelper.getTaskBgColor(mContext, prio, TaskHelper.getCompleteState(taskBean, mTargetDate)));
                taskView.updateTitleAndPriority(beanStr, prio);

            } else if (requestCode == 333) {
                String bean = data.getStringExtra("result");
                taskView.updatePlace(bean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The sid is released from SidLoadManager so a later launch with the same sid is not
        // treated as already loading.
        if (!TextUtils.isEmpty(mSid)) {
            if (cn.ralvitor.ecalendar.manager.SidLoadManager.getInstance().contains(mSid)) {
                cn.ralvitor.ecalendar.manager.SidLoadManager.getInstance().remove(mSid);
            }
        }
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver);
        }
        // Skipped after delete or exit, so no cache row or contact change is written for a removed
        // task.
        if (!skipCacheSave) {
            if (!TextUtils.isEmpty(taskBean.serverId)) {
                if (remarkList != null && remarkList.data != null && remarkList.data.list != null && remarkList.data.list.size() > 0) {
                    // Both loops go backwards so removals do not shift unvisited entries. A remark
                    // is kept if its id is positive or -101, and a group left empty is removed.
                    for (int i = remarkList.data.list.size() - 1; i >= 0; i--) {
                        ArrayList<RemarkFullBean> temp = remarkList.data.list.get(i);
                        for (int j = temp.size() - 1; j >= 0; j--) {
                            RemarkFullBean remark = temp.get(j);
                            if (remark != null && remark.remarkId > 0 || remark.remarkId == -101) {
                            } else {
                                temp.remove(j);
                                if (temp.size() == 0) {
                                    remarkList.data.list.remove(i);
                                }
                            }
                        }
                    }
                }
                if (remarkList.data != null && remarkList.data.list != null && remarkList.data.list.size() > 0) {
                    // The version is stamped so loadData accepts this cache. Nothing is saved when
                    // no remark survives the pruning.
                    remarkList.version = RemarkListResultV2Bean.currentNeedVersion;
                    CalendarDatabase.getInstance(mContext);
                    CalendarDatabase.saveTaskAttachNote("" + taskBean.id, new Gson().toJson(remarkList));
                }
            }
            // Contact changes are committed as the activity ends, under the same skipCacheSave
            // guard.
            taskView.commitContacts();
        }
        super.onDestroy();
    }

    /**
     * Assigned when the activity object is constructed, so it is ready when onCreate passes it to
     * the pager.
     */
    AbsListView.OnScrollListener scrollListener = new TaskDetailScrollListener(this);


}
