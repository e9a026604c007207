/*
 * Displays the user's messages in a RecyclerView grouped by date, with loading, content and empty
 * states, a pull-to-refresh layout and a two-entry popup menu. Pages are read on a single-thread
 * executor by LoadMessagesTask into messageBuffer, and a MessageHandler on this activity then
 * receives a what 1 message. EventBus ModeText events become further handler messages or a page-1
 * reload. The static helpers give the listener, task and handler classes in this package access to
 * loading, visibility, position lookup and date grouping. On destroy the activity may sync
 * messages and, if it is the only tracked activity, starts the splash screen.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.SplashActivity;
import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.holder.ModeText;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.MessageCenter;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.PopupMenu;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NewMessageActivity extends EFragmentActivity implements View.OnClickListener {

    private ImageView moreButton;

    RecyclerView recyclerView;
    LoadingView loadingView;
    LinearLayout emptyLayout;
    SwipeRefreshLayout refreshLayout;

    MessageAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * hasMore and pageIndex are written by LoadMessagesTask on the executor thread and read by
     * LoadMoreScrollListener, which loads pageIndex + 1 when hasMore is set.
     */
    boolean hasMore = true;
    /**
     * messages is the list given to the adapter; messageBuffer is where LoadMessagesTask appends
     * the rows it reads.
     */
    ArrayList<MessageCollectResponseBean.MessageData> messages = new ArrayList<>();
    /**
     * Set only through markNeedRefresh; when true, onDestroy asks MessageCenter to sync messages.
     */
    boolean needRefresh = false;
    int pageIndex = 1;
    private PopupMenu moreMenu;
    private String[] menuItems;
    ArrayList<MessageCollectResponseBean.MessageData> messageBuffer = new ArrayList<>();
    /**
     * One worker with an unbounded queue runs page loads one after another; allowCoreThreadTimeOut
     * in onCreate lets the worker end after 60 idle seconds.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue
            ());
    /**
     * Filled by groupByDate and passed to the adapter: the key is the start index of a run of
     * same-date messages and the value is that run's length.
     */
    SparseArray<Integer> dateGroupSizes = new SparseArray<>();
    AdapterView.OnItemClickListener itemClickListener = new MessageMenuClickListener(this);
    Handler handler = new MessageHandler(this);

    // Returns 0 when no message has the given content id.
    static int findPosition(NewMessageActivity activity, String contentId) {
        int i;
        for (i = 0; i < activity.messages.size(); i++) {
            if (contentId.equals(activity.messages.get(i).contentId)) {
                return i;
            }
        }
        return 0;
    }

    static void loadPage(NewMessageActivity activity, int pageIndex) {
        activity.loadMessages(pageIndex);
    }

    /**
     * Sets the flag that makes onDestroy sync messages; the return value is always true.
     */
    static boolean markNeedRefresh(NewMessageActivity activity) {
        activity.needRefresh = true;
        return true;
    }

    static void showEmpty(NewMessageActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
        activity.recyclerView.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
    }

    // Stores, at the first index of each run of messages sharing a date, the length of that run.
    static void groupByDate(NewMessageActivity activity) {
        int size;
        for (int start = 0; start < activity.messages.size(); start += size) {
            for (size = 0; start + size < activity.messages.size()
                    && activity.messages.get(start + size).getDateStr().equals(activity.messages.get(start).getDateStr()); size++) {}
            activity.dateGroupSizes.put(start, size);
        }
    }

    static void showContent(NewMessageActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
        activity.recyclerView.setVisibility(View.VISIBLE);
        activity.emptyLayout.setVisibility(View.GONE);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NewMessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * No branch touches views directly; work goes through runOnUiThread or the handler, and modes
     * other than 0, 1, 2, 3 and 5 are ignored.
     */
    public void onEvent(ModeText event) {
        switch (event.mode) {
            case 0 -> runOnUiThread(new RefreshMessagesRunnable(this));

            case 1 -> {
                Message message = NewMessageActivity.this.handler.obtainMessage(1001, event.getText());
                NewMessageActivity.this.handler.sendMessage(message);
            }
            case 2 -> {
                Message message2 = NewMessageActivity.this.handler.obtainMessage(1002, event.getText());
                NewMessageActivity.this.handler.sendMessage(message2);
            }
            case 3 -> NewMessageActivity.this.handler.sendEmptyMessage(1003);

            case 5 -> NewMessageActivity.this.handler.sendEmptyMessage(1004);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        EventBus.getDefault().register(this);

        applyStatusBarPadding((ViewGroup) findViewById(R.id.rl_root));
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        findViewById(R.id.iv_back).setOnClickListener(this);
        moreButton = (ImageView) findViewById(R.id.iv_message_more);
        moreButton.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_message);
        // Pull-to-refresh starts disabled, so MessageRefreshListener runs only if the layout is
        // enabled later.
        refreshLayout.setEnabled(false);
        // Sets the spinner's start and end offsets to 46 and 100 dp, converted to pixels for the
        // device density; this step is skipped before KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            refreshLayout.setProgressViewOffset(false, CalendarUtils.dipToPx(getApplicationContext(), 46.0F), CalendarUtils
                    .dipToPx(getApplicationContext(), 100.0F));
        }
        refreshLayout.setColorSchemeResources(R.color.new_theme, R.color.new_red, R.color.new_blue);
        refreshLayout.setOnRefreshListener(new MessageRefreshListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the same messages list and dateGroupSizes array that this activity
        // fills, plus MessageCenter's count map.
        adapter = new MessageAdapter(this, messages, dateGroupSizes, MessageCenter.getInstance().getCountMap());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        executor.allowCoreThreadTimeOut(true);
        loadMessages(1);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Reports the new intent to the analytics agent before normal handling.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // When the running instance is brought back with a new intent instead of being recreated,
        // page 1 is loaded again.
        loadMessages(1);
    }

    @Override
    protected void onDestroy() {
        if (needRefresh) {
            MessageCenter.getInstance().syncMessages(this);
        }

        // A count of 1 means this is the only activity ApplicationManager tracks; the splash
        // screen is then started as a new task, so the app still has a screen once this one
        // closes.
        if (ApplicationManager.getInstance().getActivityCount() == 1) {
            Intent toSplash = new Intent(NewMessageActivity.this, SplashActivity.class);
            toSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NewMessageActivity.this.startActivity(toSplash);
        }
        // Unregistered before super.onDestroy, so no further ModeText events reach this activity
        // or its handler.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public final int getGestureMode() {
        return 10;
    }

    /**
     * Each call only queues a LoadMessagesTask; it clears neither messages nor messageBuffer, even
     * for page 1.
     */
    private void loadMessages(int pageIndex) {
        executor.execute(new LoadMessagesTask(this, pageIndex));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back -> finish();
            case R.id.iv_message_more -> {
                // The menu and its two labels are built on the first tap and reused afterwards;
                // itemClickListener handles the chosen entry.
                if (moreMenu == null) {
                    menuItems = new String[]{
                            getString(R.string.message_read_all_ok),
                            getString(R.string.clear)
                    };
                    moreMenu = new PopupMenu(this, menuItems, itemClickListener);
                }
                moreMenu.show(moreButton);
            }
        }
    }
}
