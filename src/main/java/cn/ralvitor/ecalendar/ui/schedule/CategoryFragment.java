/*
 * Shows a category screen with counts of tasks, unclassified notes, birthdays and holidays from
 * today on, and opens the matching list screen when a row is tapped. A LoadCountsTask reads the
 * counts on a pool thread and posts each number back to the UI. While the fragment is resumed,
 * data-change events from EventBus reload the counts at once; otherwise they set a flag that the
 * next onResume acts on. The inflated view is kept across view recreations.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.settings.ManageBirthdayActivity;
import cn.ralvitor.ecalendar.tools.notebook.NoteListActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Instrumented
public final class CategoryFragment extends Fragment implements View.OnClickListener {
    private static TimeUnit keepAliveUnit;
    private static int poolSize;
    private static int keepAliveSeconds;

    static {
        keepAliveSeconds = 5;
        keepAliveUnit = TimeUnit.SECONDS;
        poolSize = Runtime.getRuntime().availableProcessors();
    }

    TextView noteNumView;
    TextView birthdayNumView;
    TextView holidayNumView;
    CalendarDatabase scheduleManager;
    TextView eventNumView;
    private View rootView;
    private Context context;
    private ThreadPoolExecutor executor;
    private boolean resumed = false;
    /**
     * Records that an event arrived while the fragment was not resumed.
     */
    private boolean pendingRefresh = false;

    /**
     * Called by EventBus for each DataChangedEvent from onCreate until onDestroy. loadCounts only
     * queues work, so this returns quickly.
     */
    public final void onEvent(DataChangedEvent event) {
        // While paused, any event cause just marks a pending refresh, without the filter below.
        if (resumed) {
            // Only causes 0, 1, 4 and 8 reload while resumed. All other causes are ignored.
            if (event.cause == 0 || event.cause == 1
                    || event.cause == 4
                    || event.cause == 8) {
                loadCounts();
            }
        }
        else {
            pendingRefresh = true;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events also arrive while paused, which
        // is why onEvent checks resumed.
        EventBus.getDefault().register(this);
        // Must be set before any LoadCountsTask runs, since the task reads it from this fragment.
        scheduleManager = CalendarDatabase.getInstance(getActivity().getApplicationContext());
        // Core and maximum size are both the processor count and the LinkedBlockingQueue is
        // unbounded, so tasks beyond that count wait in the queue instead of starting threads.
        executor = new ThreadPoolExecutor(poolSize, poolSize, keepAliveSeconds, keepAliveUnit, new LinkedBlockingQueue());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // After shutdown, queued loads still finish, but the executor rejects new tasks, so
        // loadCounts must not be called past this point.
        executor.shutdown();
    }

    @Override
    public final void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        resumed = true;
        // However many events arrived while paused, they collapse into one reload here.
        if (pendingRefresh) {
            loadCounts();
            pendingRefresh = false;
        }
    }

    @Override
    public final void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        resumed = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        // The view is inflated and wired only the first time. Later calls return the same view,
        // detached from its former parent because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_category, null);
            rootView.findViewById(R.id.iv_back).setOnClickListener(this);
            rootView.findViewById(R.id.rl_event).setOnClickListener(this);
            rootView.findViewById(R.id.rl_note).setOnClickListener(this);
            rootView.findViewById(R.id.rl_birthday).setOnClickListener(this);
            rootView.findViewById(R.id.rl_holiday).setOnClickListener(this);
            eventNumView = (TextView) rootView.findViewById(R.id.tv_event_num);
            noteNumView = (TextView) rootView.findViewById(R.id.tv_note_num);
            birthdayNumView = (TextView) rootView.findViewById(R.id.tv_birthday_num);
            holidayNumView = (TextView) rootView.findViewById(R.id.tv_holiday_num);
            // The first load follows the lookups because the posted tasks write into these text
            // views.
            loadCounts();
        }
        else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void loadCounts() {
        executor.execute(new LoadCountsTask(this));
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.rl_event:
                // Each screen is started from the application's top activity, not from this
                // fragment's own activity.
                CategoryAgendaActivity.start(ApplicationManager.getInstance().getTopActivity());
                break;
            case R.id.rl_note:
                NoteListActivity.start(ApplicationManager.getInstance().getTopActivity());
                break;
            case R.id.rl_birthday:
                ManageBirthdayActivity.start(ApplicationManager.getInstance().getTopActivity());
                break;
            case R.id.rl_holiday:
                PublicHolidaysActivity.start(ApplicationManager.getInstance().getTopActivity());
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
