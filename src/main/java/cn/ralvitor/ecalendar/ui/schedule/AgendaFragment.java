/*
 * Shows an agenda as a sticky-header list and decides which data-change events should reload it.
 * onCreate builds the whole view tree once, with a clickable footer and item and scroll listeners
 * that reach back into this fragment's agendaList and dataSource, then calls
 * dataSource.onAction(). onCreateView hands back that same root view each time. Bus events
 * reaching onEvent either show a toast or request a load. A DataChangedEvent goes through
 * acceptsEvent and handleEvent, whose cause and lineType rules mostly match but not fully.
 * dataSource must be assigned before onCreate, because it is used there without a null check.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.holder.ActivityNames;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.eventbus.events.RemarkCountUpdateEvent;
import cn.ralvitor.ecalendar.holder.ToggleState;
import cn.ralvitor.ecalendar.eventbus.events.UnhandledEvent;
import cn.ralvitor.ecalendar.eventbus.events.UpdateThatDayEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.BaseEventFragment;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.base.views.stickylist.StickyListHeadersListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public class AgendaFragment extends BaseEventFragment implements View.OnClickListener {

    /**
     * Package-visible so AgendaItemClickListener and AgendaScrollListener can reach its wrapped
     * list.
     */
    StickyListHeadersListView agendaList;
    /**
     * Read here and by the scroll and footer listeners; nothing in this class assigns it.
     */
    AgendaDataSource dataSource;
    private ViewGroup rootView;
    private LoadingView loadingView;
    private View footerView;
    private TextView footerText;
    private Context context;
    /**
     * Created with this fragment at field initialisation, before onCreate attaches it to the list,
     * and keeps its own autoRefresh and last-first-visible state for as long as the fragment
     * lives.
     */
    private AbsListView.OnScrollListener scrollListener = new AgendaScrollListener(this);
    private ArrayList<MessageCollectResponseBean.MessageData> messages = new ArrayList<MessageCollectResponseBean.MessageData>();
    /**
     * Stays -2 until an event with cause 2 and labelIndex 1 stores its labelId here.
     */
    private int firstLabelId = -2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();

        // Inflated with no parent and kept in rootView, so the view tree lives as long as the
        // fragment instance instead of being rebuilt each time onCreateView runs.
        rootView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.fragment_aganda, null);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingview);
        footerView = getActivity().getLayoutInflater().inflate(R.layout.footview_recent, null);
        footerView.setOnClickListener(new FooterClickListener(this));
        footerText = (TextView) footerView.findViewById(R.id.tv_content);
        agendaList = (StickyListHeadersListView) rootView.findViewById(R.id.list_agenda);
        agendaList.setBackgroundColor(Color.rgb(255, 255, 255));
        agendaList.addFooterView(footerView);
        agendaList.setVerticalFadingEdgeEnabled(false);
        agendaList.setVerticalScrollBarEnabled(false);
        agendaList.setOnItemClickListener(new AgendaItemClickListener(this));
        agendaList.setOnScrollListener(scrollListener);

        // Called only after the list and its listeners are in place.
        dataSource.onAction();

        if (!created) {
            created = true;
        }
    }

    /**
     * visible chooses between the done or redo toast, picked by enabled, and a toast saying the
     * event cannot be done.
     */
    public void onEvent(ToggleState event) {
        if (event.visible) {
            CalendarUtils.showToast(getActivity(), event.enabled ? R.string.event_done : R.string.event_done_redo);
        } else {
            CalendarUtils.showToast(getActivity(), R.string.event_cannot_be_done);
        }
    }

    public void onEvent(UnhandledEvent event) {
    }

    public void onEvent(UpdateThatDayEvent event) {
        MLog.d("UpdateThatDayEvent");
        // A load is requested only while userVisible is false; while it is true these two events
        // change nothing here.
        if (!userVisible) {
            requestLoad();
        }
    }

    public void onEvent(RemarkCountUpdateEvent event) {
        MLog.d("RemarkCountUpdateEvent");
        if (!userVisible) {
            requestLoad();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A View can have only one parent, so the kept rootView is detached from the container it
        // was last added to before being returned again; otherwise adding it to the new container
        // would throw IllegalStateException.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is only passed on to VdsAgent; the fragment takes no other action for it.
        VdsAgent.onClick(this, v);
    }

    @Override
    public final void onLazyLoad() {
        MLog.i("AgendaFragment \u5237\u65b0\u6570\u636e");
    }

    @Override
    public final void handleEvent(DataChangedEvent event) {
        MLog.i("DataChangedEvent.causeBy:" + event.cause);
        // For cause 0: lineType 2 or 3 reloads, lineType 8 reloads only with subCatId 8001, and
        // lineType 5 reloads unless subCatId is 1003 or 5017.
        if (event.cause == 0) {
            // Unlike acceptsEvent, no text check happens here, so handleEvent alone would reload
            // for an event that acceptsEvent refuses because of its text.
            if (event.lineType == 3 || event.lineType == 2) {
                onLazyLoad();
            } else if (event.lineType == 8 && event.subCatId == 8001) {
                onLazyLoad();
            } else if (event.lineType == 5) {
                if (event.subCatId != 1003 && event.subCatId != 5017) {
                    onLazyLoad();
                }
            }
        } else {
            // Cause 2 with labelIndex 1 stores labelId and reloads. Causes 1 and 9 reload. Any
            // other cause is ignored.
            if (event.cause == 2 && event.labelIndex == 1) {
                firstLabelId = event.labelId;
            } else if (event.cause != 1 && event.cause != 9) {
                return;
            }
            onLazyLoad();
        }

    }

    @Override
    public final boolean acceptsEvent(DataChangedEvent event) {
        MLog.i("DataChangedEvent.causeBy:" + event.cause);

        boolean flag;
        // Cause 0 uses the same lineType and subCatId rules as handleEvent. Events whose text
        // names the schedule activity are refused first.
        if (event.cause == 0) {
            // This is checked before the lineType rules, so a matching text always refuses it.
            if (TextUtils.equals(event.text, ActivityNames.scheduleActivityName)) {
                MLog.w("DO NOT REFRESH HERE");
                flag = false;
            } else if (event.lineType == 3 || event.lineType == 2) {
                flag = true;
            } else if (event.lineType == 8) {
                if (event.subCatId == 8001) {
                    flag = true;
                } else {
                    return false;
                }
            } else if (event.lineType == 5) {
                if (event.subCatId != 1003 && event.subCatId != 5017) {
                    flag = true;
                } else {
                    return false;
                }
            } else {
                // Any other lineType under cause 0, such as 1 or 4, is refused.
                flag = false;
            }
        } else if (event.cause != 5) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
