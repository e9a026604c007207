package cn.ralvitor.ecalendar.ui.discover;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.event.bus.HolidayChangedEvent;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.holder.ModeText;
import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.DiscoverStats;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.MessageCenter;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.db.AlarmManagerHelper;
import cn.ralvitor.ecalendar.settings.ManageBirthdayActivity;
import cn.ralvitor.ecalendar.settings.importcountry.CountryItem;
import cn.ralvitor.ecalendar.settings.importcountry.CountryList;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.tools.notebook.NoteListActivity;
import cn.ralvitor.ecalendar.tools.todo.MainTodoActivity;
import cn.ralvitor.ecalendar.ui.contact.ContactActivity;
import cn.ralvitor.ecalendar.ui.schedule.NewMessageActivity;
import cn.ralvitor.ecalendar.ui.schedule.PublicHolidaysActivity;
import cn.ralvitor.eloader.image.ImageOptions;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现页面
 * 
 */
@Instrumented
public final class DiscoverFragment extends Fragment implements View.OnClickListener {

    private Activity activity; // activity
    private View rootView;

    TextView noteNumView; // 随手记小计数
    TextView birthdayNumView; //生日小计数
    private TextView holidayCountryView; //节假日国家显示

    /**
     * Application context taken in onCreate; DiscoverCountTask reads resources from it, and the
     * database and prefs singletons are fetched with it.
     */
    Context context;
    CalendarDatabase dataManager;
    CalendarPrefs settings;

    TextView todoNumView; //todo小计数

    /**
     * One thread per available processor, used as both the core and the maximum size of the count
     * executor; idle threads end after keepAliveTime keepAliveUnit, that is 5 seconds.
     */
    private static int poolSize = Runtime.getRuntime().availableProcessors();
    private static int keepAliveTime = 5;
    private static TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    /**
     * Created in onCreate. Its queue is unbounded, so it never grows past poolSize threads and
     * extra tasks wait in the queue.
     */
    private ThreadPoolExecutor executor;

    private RelativeLayout messageIconLayout; // 消息中心图标
    private ETNetworkImageView messageLogoView;
    public static String messageListKey = "discoverMessageList";

    /**
     * Static, so it is shared by every instance and outlives view recreation. onCreateView, the
     * ModeText handler and the message click all read or replace it, and updateMessageIcon(true)
     * reads its first element.
     */
    public static ArrayList<MessageCollectResponseBean.MessageData> messageList = new ArrayList<>();


    /**
     * 页面是否处于resume状态
     */
    private boolean resumed   = false;
    /**
     * Set when a DataChangedEvent arrives while paused, so the counts are reloaded once on the
     * next resume.
     */
    private boolean pendingRefresh = false;

    /**
     * Redraws the holiday country text; as an onEvent method it runs on the posting thread rather
     * than the main thread.
     */
    public void onEvent(HolidayChangedEvent t){

        updateHolidayCountry();
    }

    /**
     * While resumed, only causes 0, 1, 4 and 8 reload the badges. While paused, any value defers
     * one reload to onResume.
     */
    public void onEvent(DataChangedEvent event) {
        if (resumed) {
            if (event.cause == 0 || event.cause == 1
                || event.cause == 4 || event.cause == 8) {
                loadCounts();
            }
        }else{
            pendingRefresh = true;
        }
    }
    /**
     * Mode 0 always refreshes from MessageCenter, and modes 1 and 2 refresh only while the icon is
     * visible. Any other mode clears the list and hides the icon. These branches use views that
     * are set in onCreateView, so EventBus delivers the event on the main thread (the event is
     * posted from the message requests' worker threads).
     */
    public void onEventMainThread(ModeText modeText) {

        if (modeText.mode == 0) {

            messageList = MessageCenter.getInstance().getMessages();
            if (messageList.size() > 0) {
                updateMessageIcon(true);
            } else {
                updateMessageIcon(false);
            }
        } else if (modeText.mode == 1 || modeText.mode == 2) {

            if (messageIconLayout.getVisibility() == View.VISIBLE) {
                messageList = MessageCenter.getInstance().getMessages();
                if (messageList.size() > 0) {
                    updateMessageIcon(true);
                } else {
                    updateMessageIcon(false);
                }
            }

        } else {

            // An already empty list leaves the icon as it is.
            if (messageList.size() > 0) {
                messageList.clear();
                updateMessageIcon(false);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity is non-null here because onCreate follows attach; only the application
        // context is kept for the singletons.
        activity = getActivity();
        context = activity.getApplicationContext();
        dataManager = CalendarDatabase.getInstance(context);
        settings = CalendarPrefs.getInstance(context);

        executor = new ThreadPoolExecutor(poolSize, poolSize, keepAliveTime, keepAliveUnit,
            new LinkedBlockingQueue<Runnable>());
        // Lets even the core threads stop after 5 idle seconds, so the pool holds no threads
        // between reloads.
        executor.allowCoreThreadTimeOut(true);

        // Registration spans onCreate to onDestroy rather than resume to pause, so events also
        // arrive while paused; that is why the DataChangedEvent handler checks resumed.
        EventBus.getDefault().register(this);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // resumed gates onEvent(DataChangedEvent). A deferred reload runs here and then the flag is
        // cleared.
        resumed=true;
        if(pendingRefresh){
            loadCounts();
            pendingRefresh=false;
        }
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        resumed=false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fragment keeps rootView between view creations, so inflation, listener wiring and
        // the first loadCounts happen once per fragment instance.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_discover, null);
            rootView.findViewById(R.id.rl_message).setOnClickListener(this); // 消息中心
            rootView.findViewById(R.id.rl_contact).setOnClickListener(this); // 名片夹
            rootView.findViewById(R.id.rl_note).setOnClickListener(this); // 随手记
            rootView.findViewById(R.id.rl_birthday).setOnClickListener(this); // 生日
            rootView.findViewById(R.id.rl_holiday).setOnClickListener(this); // 节假日
            rootView.findViewById(R.id.rl_todo).setOnClickListener(this); // 待办
            noteNumView = (TextView) rootView.findViewById(R.id.tv_note_num);
            birthdayNumView = (TextView) rootView.findViewById(R.id.tv_birthday_num);
            holidayCountryView = (TextView) rootView.findViewById(R.id.tv_holiday_country);
            todoNumView = (TextView) rootView.findViewById(R.id.tv_todo_num);
            messageIconLayout = (RelativeLayout) rootView.findViewById(R.id.rl_message_icon);
            messageLogoView = (ETNetworkImageView) rootView.findViewById(R.id.iv_message_logo);
            updateHolidayCountry();
            // Logged-out users never see the message icon, whatever messageList holds.
            if (LoginManager.isLoggedIn(context)) {
                if (messageList.size() > 0) {
                    updateMessageIcon(true);
                } else {
                    updateMessageIcon(false);
                }
            }else{
                updateMessageIcon(false);
            }
            // Initial badge fill; later reloads come from DataChangedEvent and from the deferred
            // refresh in onResume.
            loadCounts();
        } else {
            // A reused view may still be attached to its previous container, and a View can have
            // only one parent, so it is detached before being returned for re-adding.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * Shows the saved holiday country text. On first use with nothing saved, it builds that text
     * once from the holiday keys stored in the database, matches them against the cached country
     * list, and saves the result.
     */
    private void updateHolidayCountry() {

        CalendarPrefs prefs =CalendarPrefs.getInstance(context);
        String name = prefs.getSelectCountry();

        if (TextUtils.isEmpty(name)) {
            if (prefs.isFirstUse()) {
                // The first-use flag is cleared before the build, so the build is not retried even
                // if it finds no country; whatever name then holds is saved.
                prefs.setFirstUse(false);
                CalendarDatabase.getInstance(context);
                SparseIntArray keyVersions = CalendarDatabase.getHolidayKeyVersions();
                JSONObject keyJson= new JSONObject();

                // Turns each key/version pair into a JSON entry keyed by the decimal key, e.g. key
                // 5 with version 3 becomes {"5":3}, so country keys can be tested with has().
                for(int i=0;i<keyVersions.size();i++){
                    try {
                        int key= keyVersions.keyAt(i);
                        int version= keyVersions.valueAt(i);
                        keyJson.put(String.valueOf(key),version);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // 从缓存中读取国家列表
                AlarmManagerHelper cacheManager = AlarmManagerHelper.getInstance(context.getApplicationContext());
                ArrayList<CountryItem> countyItems = null;
                Cursor cursor = cacheManager.queryCache("CountryList");
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        CountryList countryList = new CountryList();
                        // Column index 2 holds the cached text that CountryList parses; the
                        // finally block closes the cursor even if parsing throws.
                        countryList.parse(cursor.getString(2));
                        countyItems = countryList.items;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                if (countyItems != null && countyItems.size() > 0) {
                    for (CountryItem item : countyItems) {
                        String key = item.key;
                        if (keyJson.has(key)) {
                            // Each country whose key has holiday data is appended with a trailing
                            // space, so two matches give "NameA NameB ".
                            name += item.name + " ";
                        }
                    }
                }

                prefs.setSelectCountry(name);
            }
        }
        holidayCountryView.setText(name);
    }

    /**
     * Shows or hides the message entry icon and mirrors the state to the host activity, which must
     * be a TimeMasterActivity. Passing true needs a non-empty messageList, because the first
     * message's avatar is loaded, with R.drawable.app_avatar passed alongside.
     */
    private void updateMessageIcon(boolean isShowMessage) {
        if (isShowMessage) {
            messageIconLayout.setVisibility(View.VISIBLE);
            messageLogoView.setVisibility(View.VISIBLE);
            messageLogoView.setScaleMode(ImageOptions.AVATAR);
            messageLogoView.loadImage2(messageList.get(0).avatar,
                    R.drawable.app_avatar);
            ((TimeMasterActivity) getActivity())
                    .setMessageIconVisible(true);
        } else {
            messageIconLayout.setVisibility(View.GONE);
            ((TimeMasterActivity) getActivity()).setMessageIconVisible(false);
        }

    }

    /**
     * Each call submits a fresh task, so overlapping calls can run at the same time on the pool,
     * and each badge ends with whichever task posts to it last.
     */
    private void loadCounts() {
        // 异步读取以减少阻塞
        executor.execute(new DiscoverCountTask(this));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

        case R.id.rl_contact: // 名片夹
            ContactActivity.start(getActivity());
            DiscoverStats.logEvent("clickItem", "contactClick");
            break;
        case R.id.rl_birthday: // 生日
            ManageBirthdayActivity.start(ApplicationManager.getInstance().getTopActivity());
            DiscoverStats.logEvent("clickItem", "birthdayClick");
            break;
        case R.id.rl_note: // 随手记
            NoteListActivity.start(ApplicationManager.getInstance().getTopActivity());
            DiscoverStats.logEvent("clickItem", "noteClick");
            break;
        case R.id.rl_holiday: // 节假日
            PublicHolidaysActivity.start(ApplicationManager.getInstance().getTopActivity());

            DiscoverStats.logEvent("clickItem", "holidayClick");
            break;
        case R.id.rl_message: // 消息中心
            // Opening the message center clears the shared list and hides the icon before the
            // screen starts.
            messageList.clear();
            updateMessageIcon(false);
            NewMessageActivity.start(getActivity());
            DiscoverStats.logEvent("clickItem", "messageClick");
            break;
        case R.id.rl_todo: // 待办清单
            MainTodoActivity.start(ApplicationManager.getInstance().getTopActivity());
            DiscoverStats.logEvent("clickItem", "todoClick");
            break;

        default:
            break;
        }
    }

    public static void init() {
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reports the visibility hint to VdsAgent after the framework has handled it.
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}
}
