/*
 * Binds one event row of a swipeable list. It shows the start time, with an AM/PM marker when the
 * device uses 12-hour time, and either a done tick or a colored circle depending on the event's
 * completion for the cell's date. It also shows the title or note, a duration or all-day label,
 * and attendee avatars for schedules. Dragging right reveals an action menu; its done button and a
 * tap on the row surface get listeners only once an EventActionHandler has been set. Those
 * listeners read this holder's package-visible context, swipeLayout, eventManager and
 * dateSelectListener.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;
import cn.ralvitor.ecalendar.ui.ContactAvatarLayouts;
import cn.ralvitor.ecalendar.ui.base.views.CustomCircleView;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeDirection;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeItemHost;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeLayout;

import im.ecloud.ecalendar.pro.R;

public final class SwipeEventHolder extends RecyclerView.ViewHolder implements ItemBinder {
    Context context;
    private final SwipeItemHost swipeHost;
    private TextView timeText, ampmText, durationText, contentText;
    private CustomCircleView colorCircle;
    private ImageView doneIcon;
    private LinearLayout attendeeContainer;
    private View dashLine;

    private boolean actionsEnabled;
    private boolean swipeListenerAdded;
    private int listPosition, weekPosition, dayPosition, dayState;

    OnDateClickListener dateSelectListener;
    EventActionHandler eventManager;
    SwipeLayout swipeLayout;
    private ImageButton actionDoneButton;

    /**
     * Text colors from the layout, captured before any binding so that rows greyed out as done can
     * be restored when the recycled view shows an undone event.
     */
    private final int timeColor;
    private final int contentColor;

    public SwipeEventHolder(View itemView, SwipeItemHost swipeHost) {
        super(itemView);
        this.context = itemView.getContext();
        this.swipeHost = swipeHost;
        this.timeText = (TextView) itemView.findViewById(R.id.tv_time);
        this.ampmText = (TextView) itemView.findViewById(R.id.tv_ampm);
        this.durationText = (TextView) itemView.findViewById(R.id.tv_duration);
        this.contentText = (TextView) itemView.findViewById(R.id.tv_content);
        this.colorCircle = (CustomCircleView) itemView.findViewById(R.id.event_color);
        this.doneIcon = (ImageView) itemView.findViewById(R.id.event_done);
        this.attendeeContainer = (LinearLayout) itemView.findViewById(R.id.attendee_container);
        this.dashLine = itemView.findViewById(R.id.dash_line);

        this.actionsEnabled = true;
        this.swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_menu);
        this.swipeLayout.setSwipeEnabled(true);
        // A right drag reveals the view tagged action_menu, which holds the action_done button
        // looked up next.
        this.swipeLayout.addDrag(SwipeDirection.Right, swipeLayout.findViewWithTag("action_menu"));
        this.actionDoneButton = (ImageButton) swipeLayout.findViewById(R.id.action_done);

        this.timeColor = timeText.getCurrentTextColor();
        this.contentColor = contentText.getCurrentTextColor();
    }

    @Override
    public void bind(int position, Object data) {
        DayCell dayCell = (DayCell) data;
        // A cell with no event returns before any view is touched.
        if (dayCell.tag == null) {//empty event
            return;
        }
        final CalendarEvent event = (CalendarEvent) dayCell.tag;

        //Time and AMPM
        String time = CalendarUtils.formatTime(event.startHour, event.startMinute);
        String ampm = "";
        if (!DateFormat.is24HourFormat(ApplicationManager.appContext)) {
            // 12 minus the start hour decides the marker. Hour 11 gives 1 and AM; hour 12 gives 0
            // and hour 15 gives -3, both PM; hour 0 gives 12 and AM.
            int hour = 12 - event.startHour;
            if (hour > 0) ampm = "AM";
            else ampm = "PM";
        }
        timeText.setText(time);
        ampmText.setText(ampm);

        //Swipe actions
        if (event.lineType == 2 && event.subCatId == 1003) {
            swipeLayout.setSwipeEnabled(false);
        } else {
            swipeLayout.setSwipeEnabled(this.actionsEnabled);
        }

        //Done icon & circle color & text highlight
        String selectedDate = dayCell.year + "-" + String.format("%02d", Integer.valueOf(dayCell.month)) + "-"
                + String.format("%02d", Integer.valueOf(dayCell.day));
        // The day key is the year, month and day joined by hyphens, with month and day padded to
        // two digits; for example, month 3 and day 7 give "-03-07" after the year. Schedules look
        // up completion for that day, while other events use their single accomplish flag.
        int taskState;
        if (event instanceof ScheduleEvent) {
            taskState = TaskHelper.getCompleteState((ScheduleEvent) event, selectedDate);
        } else {
            taskState = event.accomplish;
        }

        // Both branches set every color and icon they touch, because the recycled row may still
        // show the other state.
        if (taskState == 1) {
            doneIcon.setVisibility(View.VISIBLE);
            colorCircle.setVisibility(View.GONE);
            timeText.setTextColor(context.getResources().getColor(R.color.gray_new4));
            contentText.setTextColor(context.getResources().getColor(R.color.gray_new4));
            actionDoneButton.setImageResource(R.drawable.action_undo);

        } else {
            doneIcon.setVisibility(View.GONE);
            colorCircle.setVisibility(View.VISIBLE);
            if (event.isSysCalendar) {
                int color = context.getResources().getColor(R.color.priority_4);
                colorCircle.setColor(color);

            } else {
                if (event.isTodo()) {
                    int color = TaskHelper.getColorRes(context, event.colorIndex);
                    colorCircle.setColor(color);
                } else {
                    int color = context.getResources().getColor(R.color.new_gray1);
                    colorCircle.setColor(color);
                }
            }

            timeText.setTextColor(timeColor);
            contentText.setTextColor(contentColor);
            actionDoneButton.setImageResource(R.drawable.action_done);
        }
        //title
        contentText.setText(!TextUtils.isEmpty(event.title) ? event.title : event.note);
        //duration
        if (event instanceof ScheduleEvent) {
            ScheduleEvent scheduleEvent = (ScheduleEvent) event;
            // The all-day label is used for all-day or alarm-flagged schedules and for every event
            // that is not a ScheduleEvent; other schedules get a formatted duration.
            if (scheduleEvent.allDay == 1 || scheduleEvent.isAlarmFlag()) {
                durationText.setText(context.getResources().getString(R.string.allday));
            } else {
                durationText.setText(CalendarUtils.formatDuration(context, scheduleEvent));
            }
            //contacts
            if (scheduleEvent.contacts.size() > 0) {
                attendeeContainer.setVisibility(View.VISIBLE);
                // The context is cast to Activity, so the holder must be built from views inflated
                // in an Activity. The value 4 and the done state are passed through to the avatar
                // layout.
                ContactAvatarLayouts.showAvatars((Activity) context, attendeeContainer, scheduleEvent.contacts, 4, taskState == 1);
            } else {
                attendeeContainer.setVisibility(View.GONE);
            }
        } else {
            durationText.setText(context.getString(R.string.allday));
            attendeeContainer.setVisibility(View.GONE);
        }
        // Without an EventActionHandler no click listeners are attached; SwipeItemClickListener
        // relies on this because it calls eventManager directly.
        if (eventManager != null) {
            //item click
            swipeLayout.getSurfaceView().setOnClickListener(new SwipeItemClickListener(this, event));
            //swipe state
            if (!swipeListenerAdded) {
                swipeLayout.addSwipeListener(new ItemSlideListener(this));
                swipeListenerAdded = true;
            }
            //quick action
            actionDoneButton.setOnClickListener(new SwipeDoneClickListener(this, event, position, taskState, selectedDate));
        }
    }

    public final void setDateSelectListener(OnDateClickListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    public final void setEventManager(EventActionHandler eventManager) {
        this.eventManager = eventManager;
    }

    public final void setPositionInfo(int listPosition, int weekPosition, int dayPosition, int dayState) {
        this.listPosition = listPosition;
        this.weekPosition = weekPosition;
        this.dayPosition = dayPosition;
        this.dayState = dayState;
    }
}
