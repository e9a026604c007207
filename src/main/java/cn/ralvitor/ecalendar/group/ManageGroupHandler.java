/*
 * Main-thread dispatcher for ManageGroupActivity. Threads, listeners and callbacks post message
 * codes here, and it turns them into view changes, toasts and reloads. 2000 and 2001 show and hide
 * the loading view, and 17, 2002 and 2005–2008 give login and binding toasts. 2003 and 2004
 * dismiss loading and reload the calendars, and 0 installs or refreshes the adapter with a loaded
 * list. 1234 toggles a row and 1 removes one, while codes not listed are ignored.
 */
package cn.ralvitor.ecalendar.group;

import de.greenrobot.event.EventBus;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.bean.UserInfoBean;
import cn.ralvitor.ecalendar.holder.Counter;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.calendar.CalendarInfo;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class ManageGroupHandler extends Handler {
    final ManageGroupActivity activity;

    ManageGroupHandler(ManageGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 17:
                CalendarUtils.showToast(activity.context, R.string.oauth_facebook_failed);
                break;
            case 2001:
                activity.loadingView.setVisibility(View.GONE);
                break;
            case 2000:
                activity.loadingView.setVisibility(View.VISIBLE);
                break;
            // Status 1000 gives the login-success toast and 1005 the connect-ok toast. A null
            // result or any other status gives the failure toast, and the loading view is hidden
            // in every case.
            case 2007: {
                UserInfoBean result = (UserInfoBean) message.obj;
                if (result != null
                        && result.status == 1000) {
                    CalendarUtils.showToast(activity.context,
                            activity.getResources().getString(R.string.login_oauth_success));
                } else if (result != null
                        && result.status == 1005) {
                    CalendarUtils.showToast(activity.context,
                            activity.getResources()
                                    .getString(R.string.oauth_connect_ok_gg));
                } else {
                    CalendarUtils.showToast(activity.context,
                            activity.getResources().getString(R.string.oauth_connect_fail_gg));
                }
                activity.loadingView.setVisibility(View.GONE);
                break;
            }
            case 2008: {
                // Unboxed directly, so obj must be a non-null Integer; values other than 1 and 2
                // show nothing. OauthStatusThread sends only 1 or 2.
                int status = (Integer) message.obj;
                if (status == 1) {
                    CalendarUtils.showToast(activity.context,
                            activity.getResources().getString(R.string.oauth_connect_ok_gg));
                } else if (status == 2) {
                    CalendarUtils.showToast(activity.context,
                            activity.getResources().getString(R.string.oauth_connect_fail_gg));
                }
                break;
            }
            case 2006: {
                CalendarUtils.showToast(activity.context,
                        activity.getResources().getString(R.string.oauth_verify_fail));
                break;
            }
            case 2005: {
                // Same contract as 2008 (a non-null Integer, 1 or 2), but with a different pair of
                // strings.
                int status = (Integer) message.obj;
                if (status == 1) {
                    CalendarUtils.showToast(activity.context,
                            activity.getResources().getString(R.string.oauth_connect_ok));
                } else if (status == 2) {
                    CalendarUtils.showToast(activity.context,
                            activity.getResources().getString(R.string.oauth_connect_fail));
                }
                break;
            }
            // Both 2004 and 2003 reload the list; 2003 also toasts and posts a Counter event on
            // the default EventBus for its subscribers.
            case 2004:
                activity.dismissLoading();
                activity.loadCalendars();
                break;
            case 2003:
                activity.dismissLoading();
                activity.loadCalendars();
                CalendarUtils.showToast(activity.context,
                        activity.getResources().getString(R.string.oauth_connect_success));
                EventBus.getDefault().post(new Counter());
                break;
            case 2002:
                CalendarUtils.showToast(activity.getApplicationContext(), R.string.login_error);
                break;
            case 0: {
                // Unchecked cast; CalendarListLoader posts an ArrayList<CalendarInfo> under this
                // code.
                ArrayList<CalendarInfo> refreshedCal = (ArrayList<CalendarInfo>) message.obj;
                if (refreshedCal.size() > 0) {
                    activity.emptyView.setVisibility(View.GONE);
                } else {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
                // The first load creates and attaches the adapter; later loads swap the list into
                // the same adapter and notify it.
                if (null == activity.calendarAdapter) {
                    activity.calendarAdapter = new ManageCalendarAdapter(activity, refreshedCal);
                    activity.listView.setAdapter(activity.calendarAdapter);
                } else {
                    activity.calendarAdapter.setCalendars(refreshedCal);
                    activity.calendarAdapter.notifyDataSetChanged();
                }
                // After either branch the adapter's list is refreshedCal itself, so refresh sees
                // exactly what was loaded.
                activity.refresh(activity.calendarAdapter.getCalendars());
                break;
            }
            case 1234: {
                ImageView theBtn = (ImageView) message.obj;
                if (null != activity.calendarAdapter) {
                    // arg1 is the row position captured when the row was bound, as sent by
                    // SwitchClickListener.
                    CalendarInfo cInfo = (CalendarInfo) activity.calendarAdapter.getItem(message.arg1);
                    // Sets the icon opposite to the current status before toggleCalendar is
                    // called; for example, status 1 shows check_false.
                    theBtn.setImageResource(cInfo.status == 1 ? R.drawable.check_false : R.drawable.check_true);
                    activity.toggleCalendar(cInfo);
                }
                break;
            }
            case 1:
                // Requires the adapter to have been created by an earlier message 0.
                activity.calendarAdapter.removeCalendar((CalendarInfo) message.obj);
                activity.calendarAdapter.notifyDataSetChanged();
                break;

        }
    }
}
