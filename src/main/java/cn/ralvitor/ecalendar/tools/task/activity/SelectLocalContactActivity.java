/*
 * Shows a list of contacts with a sticky-header list, a letter side bar and a search overlay, and
 * in select mode lets the user pick contacts that are handed back to the caller as JSON.
 * startSelect opens it for a result with a preselected set, and startViewOnly opens it read-only.
 * onCreate parses the intent extras into selectedContacts and initialContacts, wires every view
 * and listener, and then starts ContactLoadTask. showContacts and showSearchResults put rows on
 * screen, and each asks ContactRegisterChecker for the registration status of the rows now
 * visible. The bottom bar of avatars follows selectedContacts, keyed by each contact's unique tag,
 * through addSelectedView and removeSelectedView.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ContactRegisterChecker;
import cn.ralvitor.ecalendar.social.ContactSyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.base.views.stickylist.ExpandableStickyListHeadersListView;
import cn.ralvitor.ecalendar.ui.contact.ContactAdapter;
import cn.ralvitor.ecalendar.ui.contact.ContactListAdapter;
import cn.ralvitor.ecalendar.ui.contact.SideBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectLocalContactActivity extends EFragmentActivity
        implements View.OnClickListener{

    Activity activity;
    CustomDialog customDialog;
    TextView doneButton;
    RelativeLayout bottomBar;
    private RelativeLayout searchBar;
    EditText searchEdit;
    RelativeLayout topBar;
    SideBar sideBar;
    ExpandableStickyListHeadersListView contactList;
    ListView searchResultList;
    ContactListAdapter searchAdapter;
    LinearLayout selectedContainer;
    ImageView clearSearchButton;
    ImageView emptyView;
    /**
     * Built with this activity so that its messages can act on the activity's views.
     */
    Handler handler = new ContactHandler(this);
    SwipeRefreshLayout refreshLayout;
    ContactAdapter contactAdapter;
    /**
     * Read from the "canSelect" extra in onCreate; it decides whether the done button, the bottom
     * bar and the adapters' check mode are enabled.
     */
    public boolean canSelect = false;
    ArrayList<String> phoneList = new ArrayList<>();
    public ContactSelectionListener selectListener = new ContactSelectionHandler(this);
    /**
     * Current selection keyed by ContactBean.getUniTag(); the done label, the bottom bar and the
     * "output" extra are all derived from it.
     */
    HashMap<String, ContactBean> selectedContacts = new HashMap<>();
    ContactRegisterChecker selectionHelper;
    ImageView fadeView;
    ContactSyncManager contactUpdater;
    ArrayList<ContactBean> contacts = new ArrayList<>();
    LoadingView loadingView;
    Context appContext;
    ViewGroup rootLayout;
    int lastFirstVisibleItem = 0;
    /**
     * Launches selection with request code 3003. "input" holds the contacts that start selected,
     * and "all" holds a map that onCreate merges into initialContacts. A null argument leaves its
     * extra out, so onCreate simply skips that part; hasRegist is passed as false.
     */
    static public void startSelect(Activity activity, ArrayList<ContactBean> contacts, HashMap<String, ContactBean> initialContacts) {
        Intent i = new Intent(activity, SelectLocalContactActivity.class);
        i.putExtra("canSelect",true);
        if (contacts != null) {
            i.putExtra("input", new Gson().toJson(contacts));
        }
        if (initialContacts != null) {
            i.putExtra("all", new Gson().toJson(initialContacts));
        }
        i.putExtra("hasRegist",false);
        activity.startActivityForResult(i,3003);
    }

    /**
     * Launches without expecting a result. canSelect false hides the done button and bottom bar,
     * and hasRegist true is handed on to ContactAdapter.
     */
    static public void startViewOnly(Activity activity) {
        Intent i = new Intent(activity, SelectLocalContactActivity.class);
        i.putExtra("canSelect",false);
        i.putExtra("hasRegist",true);
        activity.startActivity(i);
    }
    static int scrollDirection = 0;
    private final int selectRequestCode = 0x1;
    private final int cancelRequestCode = 0x2;
    private ImageView backButton;
    /**
     * Final override that reports false to the base activity, so subclasses cannot turn the
     * gesture back on.
     */
    @Override
    public final boolean isGestureEnabled() {
        return false;
    }
    boolean keyboardOpen;
    boolean hasRegist = false;
    /** Whether the user's own number stays in the list; it is filtered out here. */
    boolean showSelf = false;

    /** The done label carries the number of selected contacts, e.g. "Done(3)". */
    static void refreshDoneButton(SelectLocalContactActivity activity) {
        // Counts map keys, so a contact with a repeated tag counts once; with nothing selected the
        // label shows no count.
        int count = activity.selectedContacts.keySet().size();
        activity.doneButton.setText(count > 0 ? activity.getString(R.string.done) + "(" + count + ")"
                : activity.getString(R.string.done));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_local_contact_activity);

        commonData = CalendarPrefs.getInstance(this);
        activity = this;
        appContext = getApplicationContext();
        // A missing extra defaults to view-only mode.
        canSelect = getIntent().getBooleanExtra("canSelect", false);

        // Each extra is parsed in its own try, so bad "input" JSON does not stop "all" from
        // loading. If the intent carries no extras, getExtras() returns null and the exception is
        // only logged.
        try {
            String contactString = getIntent().getExtras().getString("input");
            if (!TextUtils.isEmpty(contactString)) {
                Gson gson = new Gson();
                ArrayList<ContactBean> allContacts = gson.fromJson(contactString, new TypeToken<ArrayList<ContactBean>>() {
                }.getType());
                for (ContactBean b : allContacts) {
                    // Keyed by unique tag, so when the input holds duplicates the last one wins.
                    selectedContacts.put(b.getUniTag(), b);
                }
            }

        } catch (Exception e) {
            MLog.e(e.toString());
        }
        try {
            String contactString = getIntent().getExtras().getString("all");
            if (!TextUtils.isEmpty(contactString)) {
                Gson gson = new Gson();
                HashMap<String, ContactBean> allContacts = gson.fromJson(contactString, new TypeToken<HashMap<String, ContactBean>>() {
                }.getType());
                // initialContacts has a field initializer, which runs at construction before
                // onCreate, so it is never null here.
                initialContacts.putAll(allContacts);
            }
        } catch (Exception e) {
            MLog.e(e.toString());
        }
        hasRegist = getIntent().getBooleanExtra("hasRegist",false);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        doneButton = (TextView) findViewById(R.id.tv_done);
        doneButton.setOnClickListener(this);
        if (canSelect) {
            doneButton.setVisibility(View.VISIBLE);
            // Same label rule as refreshDoneButton, e.g. three preselected contacts give
            // "Done(3)".
            if(selectedContacts.keySet().size() > 0) {
                doneButton.setText(activity.getString(R.string.done)+"("+selectedContacts.keySet().size()+")");
            }else{
                doneButton.setText(activity.getString(R.string.done));
            }
        } else {
            doneButton.setVisibility(View.GONE);
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // On API 19 and above, the refresh spinner starts 46dp from the top and comes to rest at
        // 100dp.
        if (Build.VERSION.SDK_INT >= 19) {
            refreshLayout.setProgressViewOffset(false, CalendarUtils.dipToPx(appContext, 46), CalendarUtils.dipToPx(appContext, 100));
        }
        refreshLayout.setColorSchemeResources(R.color.new_theme, R.color.new_red, R.color.new_blue);
        refreshLayout.setOnRefreshListener(new SelectLocalRefreshListener(this));

        contactList = (ExpandableStickyListHeadersListView) findViewById(R.id.lv_contact);
        contactList.setOnScrollListener(new ContactListScrollListener(this));
        contactList.getWrappedList().setVerticalScrollBarEnabled(false);

        // The header spacer is as tall as the search bar and the footer as tall as the selected
        // bar, reserving room at both ends of the list. requestVisibleStatus subtracts this one
        // header to map list positions to adapter rows.
        View spacer = new View(activity);
        spacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.contact_search_bar_height)));
        contactList.addHeaderView(spacer);
        View footer = new View(activity);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.contact_selected_bar_height)));
        contactList.addFooterView(footer);

        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        searchResultList = (ListView) findViewById(R.id.lv_search_result);
        // A new footer view is needed because a view can have only one parent, and the first
        // footer already belongs to contactList.
        footer = new View(activity);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.contact_selected_bar_height)));
        searchResultList.addFooterView(footer);
        searchResultList.setVisibility(View.GONE);
        searchResultList.setOnScrollListener(new SearchListScrollListener(this));

        bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom);
        bottomBar.setVisibility(canSelect ? View.VISIBLE : View.GONE);

        selectedContainer = (LinearLayout) findViewById(R.id.ll_select);
        topBar = (RelativeLayout) findViewById(R.id.ll_top);
        fadeView = (ImageView) findViewById(R.id.iv_fade);
        fadeView.setOnClickListener(this);
        fadeView.setVisibility(View.GONE);
        searchBar = (RelativeLayout) findViewById(R.id.rl_search);
        searchBar.setOnClickListener(this);
        clearSearchButton = (ImageView) findViewById(R.id.ic_close);
        clearSearchButton.setOnClickListener(this);
        clearSearchButton.setVisibility(View.GONE);

        searchEdit = (EditText) findViewById(R.id.editText_search);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setOnLetterChangedListener(new IndexBarListener(this));

        emptyView = (ImageView) findViewById(R.id.iv_empty);
        emptyView.setVisibility(View.GONE);
        // Watches every layout pass of the root view for changes such as the soft keyboard
        // appearing.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ContactKeyboardListener(this));

        contactUpdater = new ContactSyncManager();
        // The checker and its callback are set up before the load task starts, so they already
        // exist when showContacts later reaches checkRegister.
        selectionHelper = new ContactRegisterChecker(appContext);
        selectionHelper.setCallback(new ContactsRefreshCallback(this));
        new ContactLoadTask(this).execute();

    }

    /**
     * Uploads the whole loaded list, serialized by ContactUtils.toJson, only when the account's
     * sync-contact setting is 0.
     */
    void uploadContacts() {
        if (AccountPrefs.getInstance(appContext).getSyncContact() == 0) {
            contactUpdater.syncUp(appContext, ContactUtils.toJson(contacts));
        }
    }

    /**
     * Finds the avatar by the contact's tag, then fades it from alpha 1 to 0 while shrinking its
     * width to 0, both over 100ms; the set's listener is given the view. Any exception is
     * swallowed, so a missing or odd view never breaks deselection.
     */
    void removeSelectedView(ContactBean bean) {
        try {
            View view = selectedContainer.findViewWithTag(bean.getUniTag());
            if (view != null) {
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F});
                fadeOut.setDuration(100L);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                ValueAnimator shrink = ValueAnimator.ofInt(new int[]{layoutParams.width, 0});
                shrink.setDuration(100L);
                shrink.setInterpolator(new DecelerateInterpolator());
                shrink.addUpdateListener(new ParamsWidthUpdateListener(this, layoutParams, view));
                animatorSet.addListener(new ViewRemoveAnimatorListener(this, view));
                animatorSet.playTogether(fadeOut, shrink);
                animatorSet.start();
            }
        } catch (Exception e) {
        }
        // This reads selectedContacts, so the bar hides only if the contact was already removed
        // from the map before this call.
        if (selectedContacts.keySet().size() == 0) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a 36dp avatar tagged with the contact's unique tag. With appendWithoutAnimation it is
     * added at the end at full width; otherwise it is inserted at the front and grown from width
     * 0.
     */
    void addSelectedView(ContactBean bean, boolean appendWithoutAnimation) {
        View view = ContactUtils.createRemovableAvatar(activity, bean);
        int size = CalendarUtils.dipToPx(appContext, 36.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size);
        view.setLayoutParams(params);
        // The params object is already attached to the view, so these margins, 10dp on the left
        // only, apply at the next layout.
        params.setMargins(CalendarUtils.dipToPx(appContext, 10.0F),
                CalendarUtils.dipToPx(appContext, 0.0F), CalendarUtils.dipToPx(appContext, 0.0F),
                0);
        view.setTag(bean.getUniTag());
        if (appendWithoutAnimation) {
            selectedContainer.addView(view);
        } else {
            selectedContainer.addView(view, 0);
        }
        // && binds tighter than ||, so the bar is shown at once either for the first selection
        // while the bar is hidden, or for any non-animated append.
        if (selectedContacts.keySet().size() == 1 && bottomBar.getVisibility() == View.GONE || appendWithoutAnimation) {
            bottomBar.setVisibility(View.VISIBLE);
            params.width = size;
            view.setLayoutParams(params);
        } else {
            // Starts invisible at width 0; over 200ms WidthFadeUpdateListener gets the fraction,
            // the params and the 36dp target size.
            ViewHelper.setAlpha(view, 0.0F);
            ValueAnimator expand = ValueAnimator.ofFloat(0.0F, 1.0F);
            expand.setDuration(200L);
            expand.setInterpolator(new DecelerateInterpolator());
            expand.addUpdateListener(new WidthFadeUpdateListener(this, params, size, view));
            expand.start();
        }
        view.setOnClickListener(new SelectedContactClickListener(this));
    }

    /**
     * Sizes the side bar to the number of letters when there are fewer than 16, at 120px each, so
     * 10 letters give 1200px; with 16 or more the layout height stays. The adapter is created
     * once, and only then is visible status requested; later calls just notify the adapter.
     */
    void showContacts() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sideBar.getLayoutParams();
        if (sideBar.letters.size() < 16) {
            layoutParams.height = sideBar.letters.size() * 120;
            sideBar.setLayoutParams(layoutParams);
        }
        sideBar.invalidate();
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(activity, contacts, hasRegist);
            contactAdapter.setCheckMode(canSelect, selectListener);
            contactList.setAdapter(contactAdapter);
            requestVisibleStatus();
        } else {
            contactAdapter.notifyDataSetChanged();
        }
        loadingView.setVisibility(View.GONE);
    }

    HashMap<String, ContactBean> initialContacts = new HashMap<>();

    /**
     * Converts visible list positions to adapter rows by removing the header spacer. For example,
     * positions 0..9 with one header give rows 0..8, capped at getCount()-1 so the footer is never
     * read. An empty adapter gives endIndex -1, and the loop body never runs. Only phones missing
     * from ContactUtils.phoneFlagMap are sent, so numbers already checked are not requested again.
     */
    final void requestVisibleStatus() {
        int startIndex = Math.max(contactList.getFirstVisiblePosition() - contactList.getHeaderViewsCount(), 0);
        int endIndex = Math.min(contactList.getLastVisiblePosition() - contactList.getHeaderViewsCount(), contactAdapter.getCount() - 1);
        ArrayList<ContactBean> needRequest = new ArrayList<>();
        for (int i = startIndex; i >= 0 && i <= endIndex; i++) {
            ContactBean temp = contactAdapter.getContact(i);
            if (!ContactUtils.phoneFlagMap.containsKey(temp.phone)) {
                needRequest.add(temp);
            }
        }
        if (needRequest.size() > 0) {
            selectionHelper.checkRegister(needRequest);
        } else {
            MLog.i("当前屏幕已经请求了激活状态");
        }
    }

    /**
     * Same visible-row check for the search list, which has no header views, so the offset is 0.
     * searchAdapter must exist, which holds because showSearchResults creates it before calling
     * this.
     */
    final void requestVisibleSearchStatus() {
        int startIndex = Math.max(searchResultList.getFirstVisiblePosition() - searchResultList.getHeaderViewsCount(), 0);
        int endIndex = Math.min(searchResultList.getLastVisiblePosition() - searchResultList.getHeaderViewsCount(), searchAdapter.getCount() - 1);
        ArrayList<ContactBean> needRequest = new ArrayList<>();
        for (int i = startIndex; i >= 0 && i <= endIndex; i++) {
            ContactBean temp = searchAdapter.getContact(i);
            if (!ContactUtils.phoneFlagMap.containsKey(temp.phone)) {
                needRequest.add(temp);
            }
        }
        if (needRequest.size() > 0) {
            selectionHelper.checkRegister(needRequest);
        } else {
            MLog.i("当前屏幕已经请求了激活状态");
        }
    }

    /**
     * Returns from search mode to the full list. Setting the text to empty also notifies
     * SearchTextWatcher.
     */
    public final void resetSearch() {
        searchEdit.setText("");
        sideBar.setVisibility(View.VISIBLE);
        searchEdit.clearFocus();
        clearSearchButton.setVisibility(View.GONE);
        fadeView.setVisibility(View.GONE);
        searchResultList.setVisibility(View.GONE);
    }

    private ArrayList<ContactBean> searchResults =new ArrayList<>();
    /**
     * The adapter holds searchResults itself, so the list is refilled in place rather than
     * replaced. Results are shown, and their status requested, only when there is at least one.
     * The fade view is made fully opaque in both cases.
     */
    void showSearchResults(ArrayList<ContactBean> results) {
        searchResults.clear();
        searchResults.addAll(results);
        if (searchAdapter == null) {
            searchAdapter = new ContactListAdapter(activity, searchResults);
            searchAdapter.setSelectionMode(canSelect ,selectListener);
            searchResultList.setAdapter(searchAdapter);
        } else {
            searchAdapter.notifyDataSetChanged();
        }
        if (results.size() > 0) {
            searchResultList.setVisibility(View.VISIBLE);
            requestVisibleSearchStatus();
            fadeView.setVisibility(View.VISIBLE);
        } else {
            searchResultList.setVisibility(View.GONE);
        }
        ViewHelper.setAlpha(fadeView, 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        // Only the first back event, not key repeats, is considered. It closes the search while
        // results or the fade overlay are showing, and it is consumed so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (searchResultList.getVisibility() == View.VISIBLE || fadeView.getVisibility() == View.VISIBLE) {
                resetSearch();
                processed = true;
            }
        }
        if (!processed) {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Serializes every selected contact into the "output" extra with RESULT_OK.
            case R.id.tv_done:{
                Intent i = new Intent();
                ArrayList<ContactBean> result = new ArrayList<>();
                result.addAll(selectedContacts.values());
                i.putExtra("output", new Gson().toJson(result));
                setResult(Activity.RESULT_OK, i);
                activity.finish();
                break;
            }
            case R.id.iv_back:
                setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            // A tap on the overlay outside the search hides the keyboard and leaves search mode.
            case R.id.iv_fade:{
                CalendarUtils.hideKeyboard(appContext,searchEdit.getWindowToken());
                resetSearch();
                break;
            }
            // Empties the query and the results before resetting the search state and hiding the
            // keyboard.
            case R.id.ic_close:{
                if (searchEdit.getVisibility() == View.VISIBLE && !searchEdit.getText().equals("")) {
                    searchEdit.setText("");
                    searchResults.clear();
                    showSearchResults(searchResults);
                    resetSearch();
                    CalendarUtils.hideKeyboard(appContext,searchEdit.getWindowToken());
                }
                break;
            }
            // Enters search mode: keyboard up, a transparent overlay (alpha 0) until results
            // arrive, side bar hidden, and the clear button shown.
            case R.id.rl_search:{
                CalendarUtils.showKeyboard(searchEdit);
                fadeView.setVisibility(View.VISIBLE);
                ViewHelper.setAlpha(fadeView,0);
                sideBar.setVisibility(View.GONE);
                searchEdit.requestFocus();
                clearSearchButton.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden while the search field still has a window, before the base class
        // tears down.
        CalendarUtils.hideKeyboard(searchEdit);
        super.onDestroy();
    }
}
