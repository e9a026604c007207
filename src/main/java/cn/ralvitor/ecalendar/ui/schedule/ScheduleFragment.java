/*
 * Hosts the month agenda list built by a MonthListPresenter and forwards lifecycle, data-change
 * and selection events to it. The presenter's view is created once in onCreate and reused across
 * view recreations. A static flag asks the next onResume to reload weather. A static causeId
 * exposes the id carried by the latest event that acceptsEvent checked.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.holder.EventSelection;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconMapper;
import cn.ralvitor.ecalendar.ui.adapter2.MonthListPresenter;
import cn.ralvitor.ecalendar.ui.base.BaseEventFragment;

public final class ScheduleFragment extends BaseEventFragment {

    /**
     * Static, so shared by all instances; -1 means the latest checked event carried no id to
     * remember.
     */
    public static int causeId = -1;
    /**
     * Static, so it can be set before this instance resumes; onResume clears it first, so one
     * request gives one weather load.
     */
    public static boolean needWeatherRefresh = false;
    MonthListPresenter agendaAdapter;
    private View rootView;
    private Context appContext;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        agendaAdapter = new MonthListPresenter(getActivity());
        rootView = agendaAdapter.getView();
        // Cleared on creation, so a request made before this fragment exists does not reload
        // weather on its first resume.
        needWeatherRefresh = false;
        if (!created) {
            created = true;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the reused view is detached before being returned.
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (needWeatherRefresh) {
            needWeatherRefresh = false;
            WeatherIconMapper.getInstance().loadWeather(ApplicationManager.appContext, new WeatherUpdateListener(this));
        }
        // Runs on every resume, with or without a weather reload.
        agendaAdapter.checkDateChanged();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onLazyLoad() {
        agendaAdapter.loadVisibleMonths();
    }

    @Override
    public final void handleEvent(DataChangedEvent event) {
        // Cause 5 leaves the list as it is. Every other cause reloads the visible months.
        if (event.cause != 5) {
            agendaAdapter.loadVisibleMonths();
        }
    }

    @Override
    public final boolean acceptsEvent(DataChangedEvent event) {
        MLog.i("DataChangedEvent.causeBy:" + event.cause);
        // Causes 0 and 9 remember their id; cause 0 with code 5001 or 5017 is not accepted
        if ((event.cause == 0 || event.cause == 9)
                && event.dataId != -1) {
            causeId = event.dataId;
        }
        else {
            causeId = -1;
        }
        if (event.cause == 0 && (event.subCatId == 5001 || event.subCatId == 5017)) {
            return false;
        }
        return true;
    }

    public final void onEvent(EventSelection event) {
        if (agendaAdapter != null) {
            agendaAdapter.onEvent(event);
        }
    }
}
