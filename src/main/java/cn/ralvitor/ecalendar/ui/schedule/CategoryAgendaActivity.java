/*
 * Shows a paged list of calendar events in a RecyclerView, with loading, content and empty states.
 * Each page load is handed to a single-thread executor as a LoadPageTask. The handler field is an
 * AgendaHandler bound to this activity. The package-level static helpers let classes such as the
 * scroll listener request a page or switch visibility without reaching private members. The
 * activity registers on EventBus in onCreate and reloads from page 1 on matching
 * DataChangedEvents; onDestroy unregisters it and stops the executor.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CategoryAgendaActivity extends EFragmentActivity implements View.OnClickListener {

    private ImageView addImage;

    RecyclerView recyclerView;
    LoadingView loadingView;
    View emptyView;

    AgendaAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * These fields are package-visible so collaborators in this package can read them; agendaList
     * is the very list instance handed to the adapter, so clearing it changes what the adapter
     * shows.
     */
    boolean firstLoad = true;
    ArrayList<CalendarEvent> agendaList = new ArrayList<>();
    int pageIndex = 1;
    ArrayList<CalendarEvent> pendingList = new ArrayList<>();
    private EventActionHandler dataManager;

    /**
     * One core and one maximum thread with an unbounded queue, so page loads run strictly in
     * submission order and never overlap; the keep-alive only applies to threads beyond the core,
     * and here there are none.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue
            ());
    Handler handler = new AgendaHandler(this);

    /**
     * Static entry point that lets helper classes in this package trigger a load, since loadData
     * is private.
     */
    static void loadPage(CategoryAgendaActivity activity, int pageIndex) {
        activity.loadData(pageIndex);
    }

    /**
     * Hides the spinner and the list and shows the empty placeholder; showContent below does the
     * inverse for the list and the placeholder.
     */
    static void showEmpty(CategoryAgendaActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
        activity.recyclerView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.VISIBLE);
    }

    static void showContent(CategoryAgendaActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
        activity.recyclerView.setVisibility(View.VISIBLE);
        activity.emptyView.setVisibility(View.GONE);
    }

    /**
     * Reloads from page 1 only when cause is 0 and lineType is 8. Events whose text equals this
     * class's name are skipped. event.text must not be null here.
     */
    public void onEvent(DataChangedEvent event) {
        MLog.d("DataChangedEvent: ");
        if (event.cause == 0 && event.lineType == 8) {
            MLog.d("event.dataFlag: " + event.dataFlag);
            if (!event.text.equals(CategoryAgendaActivity.class.getName())) {
                loadData(1);
            }
        }
    }

    /**
     * 启动待办列表
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, CategoryAgendaActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription stays in place until onDestroy, so onEvent runs for each
        // DataChangedEvent posted while this screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_category_agenda);

        dataManager = new EventActionHandler(this);

        applyStatusBarPadding((ViewGroup) findViewById(R.id.rl_root));
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        addImage = (ImageView) findViewById(R.id.iv_add);
        emptyView = findViewById(R.id.iv_empty);

        findViewById(R.id.iv_back).setOnClickListener(this);
        addImage.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given agendaList itself and the shared EventActionHandler, together with
        // a DeleteItemCallback built on this activity.
        adapter = new AgendaAdapter(this, agendaList, dataManager, new DeleteItemCallback(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new CategoryLoadMoreScrollListener(this));

        loadData(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // shutdownNow interrupts a running load and discards queued ones, so no further page task
        // starts once the activity is gone.
        executor.shutdownNow();
    }

    /**
     * Page 1 means a full reload: the current rows are cleared first and the adapter is told about
     * the removed range. Any other page leaves the existing rows in place and only queues the
     * fetch.
     */
    private void loadData(int pageIndex) {
        if (pageIndex == 1) {
            // The size is captured before clearing, because afterwards it is 0; with 12 rows shown
            // the adapter receives notifyItemRangeRemoved(0, 12).
            int count = agendaList.size();
            agendaList.clear();
            adapter.notifyItemRangeRemoved(0, count);
        }
        executor.execute(new LoadPageTask(this, pageIndex));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back -> finish();
            case R.id.iv_add -> AddTaskActivity.launch(this);
        }
    }
}
