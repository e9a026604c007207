/*
 * Binds one schedule row from the WeatherEvent stored as a DayCell's tag, filling time, AM/PM,
 * title and note. Click and swipe handling are wired only once setListener has supplied an
 * EventActionHandler. The surface then gets a ScheduleItemClickListener, and one
 * ScheduleSwipeListener is registered per holder.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeDirection;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeItemHost;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeLayout;

import im.ecloud.ecalendar.pro.R;

public final class ScheduleViewHolder extends RecyclerView.ViewHolder implements ItemBinder {

	// set the time
    private TextView timeView;

    private TextView ampmView;

    // set the title
    private TextView titleView;

    // set the content
    private TextView contentView;

    // dash line
    private View dashLine;

    private Context context;

    /**
     * Public so ScheduleItemClickListener can close the row after a tap.
     */
    public SwipeLayout swipeLayout;

    private SwipeItemHost swipeCallback;

    private int marginLeft, marginTop, marginRight, marginBottom;

	/**
	 * Package-private so ScheduleItemClickListener reads the current handler at click time.
	 */
	EventActionHandler listener;

    /**
     * Created on the first bind that has a handler and kept, so a recycled holder does not stack
     * listeners.
     */
    private ScheduleSwipeListener swipeListener;
    
    /**
     * Must be set before bind for the row to get click and swipe handling.
     */
    public void setListener(final EventActionHandler listener) {
		this.listener = listener;
	}
    
    public ScheduleViewHolder(View view, SwipeItemHost swipeCallback) {
        super(view);

        context = view.getContext();
        this.swipeCallback = swipeCallback;

        // initialize time view
        timeView = (TextView) view.findViewById(R.id.tv_time);

        ampmView = (TextView) view.findViewById(R.id.tv_ampm);

        // initialize title view
        titleView = (TextView) view.findViewById(R.id.tv_title);

        // initialize content view
        contentView = (TextView) view.findViewById(R.id.tv_content);

        // initialize dash line view
        dashLine = view.findViewById(R.id.dash_line);
        
        // Swiping starts disabled; the child tagged "action_menu" is registered as the right-side
        // drag view.
        swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_menu);
        swipeLayout.setSwipeEnabled(false);
        View actionView = swipeLayout.findViewWithTag("action_menu");
        swipeLayout.addDrag(SwipeDirection.Right, actionView);
    }

    @Override
    public void bind(int position, Object data) {
        // data must be a DayCell whose tag is a WeatherEvent, or the casts throw
        // ClassCastException.
        DayCell day = (DayCell) data;
        WeatherEvent event = (WeatherEvent) day.tag;

        String time = CalendarUtils.formatTime(event.startHour, event.startMinute);
        String ampm;
        if (!DateFormat.is24HourFormat(ApplicationManager.appContext)) {
            // Only in 12-hour mode: hours 0 to 11 give "AM" (12 - 11 = 1 > 0) and hours 12 to 23
            // give "PM" (12 - 12 = 0).
            if (12 - event.startHour > 0) {
                ampm = "AM";
            } else {
                ampm = "PM";
            }
        } else {
            ampm = "";
        }

        timeView.setText(time);
        ampmView.setText(ampm);

        // hide the title when there is only content
        if (!event.title.trim().equals("") || event.note.trim().equals("")) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(CalendarUtils.getEventTitle(context, event));

            if (event.note.trim().equals("")) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(event.note.trim());
            }
        } else {
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(event.note.trim());
        }

        if (listener == null) {
        	return;
        }
        
        // Re-set on every bind so a recycled row opens its current event.
        View contentBtn = swipeLayout.getSurfaceView();

		contentBtn.setOnClickListener(new ScheduleItemClickListener(this, event));

        if (swipeListener == null) {
            swipeListener = new ScheduleSwipeListener(this);
            swipeLayout.addSwipeListener(swipeListener);
        }
    }

    public void setMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }
}
