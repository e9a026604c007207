/*
 * Shows the user's contacts as a sticky-header list with a letter side bar, a search box whose
 * cancel button and fade overlay animate with the keyboard, and pull-to-refresh that syncs from
 * the server. Contacts live in contactMap, keyed by unique tag, and in contactKeys, the tags in
 * display order. updateContacts rebuilds both plus the side bar letters, rewrites the contact
 * table and ends in refreshViews. EventBus events and the small listener classes in this package
 * read and change the fragment's package-private fields directly. The whole view tree is built
 * once in onCreate, and onCreateView hands out the same rootView.
 */
package cn.ralvitor.ecalendar.ui.contact;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.common.contact.FirstCharOrderComparator;
import cn.ralvitor.ecalendar.common.pinyin.PinyinUtil;
import cn.ralvitor.ecalendar.holder.ContactSelection;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.holder.PhoneNumber;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.GroupStats;
import cn.ralvitor.ecalendar.manager.db.ContactTable;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
import cn.ralvitor.ecalendar.social.ContactSyncManager;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.sync.account.LoginRegisterActivity;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.base.views.stickylist.ExpandableStickyListHeadersListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

@Instrumented
public final class ContactFragment extends Fragment implements View.OnClickListener {
    /**
     * Set to 1 and 2 in the constructor, the same values ListScrollListener stores in
     * scrollDirection for moving down and up the list.
     */
    private final int scrollUpState;
    private final int scrollDownState;
    public static String inviteLink;
    ContactSyncManager syncHelper;
    /**
     * Request code for the group list screen; onActivityResult reloads contacts from the database
     * when a result with this code comes back.
     */
    public static int groupRequestCode = 111;
    private Activity activity;
    Context context;
    View rootView;
    RelativeLayout topLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout inviteLayout;
    private RelativeLayout groupLayout;
    EditText searchEdit;
    TextView cancelButton;
    ImageView clearButton;
    private ImageView emptyView;
    TabContactAdapter contactAdapter;
    ContactSearchAdapter searchAdapter;
    ImageView fadeView;
    private LoadingView loadingView;
    private ListView searchResultList;
    ExpandableStickyListHeadersListView stickyList;
    SideBar sideBar;
    SwipeRefreshLayout refreshLayout;
    TextView countView;
    private OnContactDeletedListener contactChangeListener;
    /**
     * Backing list of the search adapter; showSearchResults refills this same object rather than
     * replacing it.
     */
    private ArrayList<ContactBean> allContacts;
    /**
     * Full width of the cancel button, 50dp in pixels, and the end point of both cancel animators.
     */
    private int searchCancelWidth;
    /**
     * Runs from searchCancelWidth down to 0 over 100 ms. It is started when the search closes, or
     * when the keyboard hides while the search box is focused.
     */
    com.nineoldandroids.animation.ValueAnimator cancelShowAnimator;
    /**
     * Runs from 0 up to searchCancelWidth over 100 ms, and SearchWidthUpdater applies each value
     * to the cancel button's width. It is started when the keyboard opens over the focused search
     * box.
     */
    com.nineoldandroids.animation.ValueAnimator cancelHideAnimator;
    private View headerView;
    /**
     * Maps unique tag to contact. This map and contactKeys are passed by reference to the
     * adapters; the shown code only clears and refills them and never reassigns them.
     */
    HashMap<String, ContactBean> contactMap = new HashMap<>();
    /**
     * Unique tags in sorted display order; its size is the count shown in the footer.
     */
    ArrayList<String> contactKeys = new ArrayList<>();
    /**
     * Keyboard state seen on the last layout pass. KeyboardLayoutListener compares against it, so
     * only open and close transitions trigger UI changes.
     */
    boolean keyboardOpen = false;
    int lastFirstVisible = 0;
    /**
     * Holds 1 after the first visible row index grows, 2 after it shrinks, and 0 until either
     * happens. It is static, so all instances share it.
     */
    static int scrollDirection = 0;

    public ContactFragment() {
        this.scrollUpState = 1;
        this.scrollDownState = 2;
        // One listener instance is shared by both adapters, so deletes from either list go through
        // ContactChangeListener.
        this.contactChangeListener = new ContactChangeListener(this);
        this.allContacts = new ArrayList();
    }

    /**
     * Builds every view once, wires the listeners and animators, and loads contacts from the
     * database before registering for events.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        this.context = this.activity.getApplicationContext();
        // Inflated with no parent; onCreateView detaches it from any earlier parent before
        // returning it.
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.view_wecal_contact, null);
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        this.refreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swipe_refresh);
        if (Build.VERSION.SDK_INT >= 19) {
            this.refreshLayout.setProgressViewOffset(false, CalendarUtils.dipToPx(this.context, 46.0f), CalendarUtils.dipToPx(this.context, 100.0f));
        }
        this.refreshLayout.setColorSchemeResources(R.color.new_theme, R.color.new_red, R.color.new_blue);
        this.refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
        this.stickyList = (ExpandableStickyListHeadersListView) this.rootView.findViewById(R.id.lv_contact);
        this.stickyList.setOnScrollListener(new ListScrollListener(this));
        this.stickyList.getWrappedList().setVerticalScrollBarEnabled(false);
        this.headerView = LayoutInflater.from(this.activity).inflate(R.layout.view_contact_header, null);
        this.stickyList.addHeaderView(this.headerView);
        this.inviteLayout = (RelativeLayout) this.headerView.findViewById(R.id.rl_invite);
        this.inviteLayout.setOnClickListener(this);
        this.groupLayout = (RelativeLayout) this.headerView.findViewById(R.id.rl_mygroup);
        this.groupLayout.setOnClickListener(this);
        this.countView = new TextView(this.activity);
        this.countView.setText("");
        // -1 is MATCH_PARENT. The 80dp height given here is replaced by 50dp two lines down, so
        // the footer is 50dp tall.
        ViewGroup.LayoutParams lp = new AbsListView.LayoutParams(-1, CalendarUtils.dipToPx(this.context, 80.0f));
        lp.width = -1;
        lp.height = CalendarUtils.dipToPx(this.context, 50.0f);
        // Size unit 1 is dip and gravity 17 is CENTER. The footer starts INVISIBLE (4) until
        // refreshViews has a count to show.
        this.countView.setTextSize(1, 14.0f);
        this.countView.setLayoutParams(lp);
        this.countView.setBackgroundColor(getResources().getColor(R.color.gray4));
        this.countView.setTextColor(getResources().getColor(R.color.gray1));
        this.countView.setGravity(17);
        this.countView.setVisibility(4);
        this.stickyList.addFooterView(this.countView);
        // A second gray footer, 120dp tall, sits below the count.
        View footerView = new View(this.activity);
        footerView.setBackgroundColor(getResources().getColor(R.color.gray4));
        footerView.setLayoutParams(new AbsListView.LayoutParams(-1, CalendarUtils.dipToPx(this.context, 120.0f)));
        this.stickyList.addFooterView(footerView);
        this.loadingView = (LoadingView) this.rootView.findViewById(R.id.loading);
        // Stays visible until the first refreshViews call hides it.
        this.loadingView.setVisibility(View.VISIBLE);
        this.searchResultList = (ListView) this.rootView.findViewById(R.id.lv_search_result);
        // A blank 100dp footer sits at the end of the search results.
        View footer = new View(this.activity);
        footer.setLayoutParams(new AbsListView.LayoutParams(-1, CalendarUtils.dipToPx(this.context, 100.0f)));
        this.searchResultList.addFooterView(footer);
        this.searchResultList.setVisibility(View.GONE);
        this.topLayout = (RelativeLayout) this.rootView.findViewById(R.id.ll_top);
        this.fadeView = (ImageView) this.rootView.findViewById(R.id.iv_fade);
        this.fadeView.setOnClickListener(this);
        this.fadeView.setVisibility(View.GONE);
        this.cancelButton = (TextView) this.rootView.findViewById(R.id.tv_cancel);
        this.cancelButton.setOnClickListener(this);
        this.searchLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_search);
        this.searchLayout.setOnClickListener(this);
        this.clearButton = (ImageView) this.rootView.findViewById(R.id.ic_close);
        this.clearButton.setOnClickListener(this);
        this.clearButton.setVisibility(View.GONE);
        this.searchEdit = (EditText) this.rootView.findViewById(R.id.editText_search);
        this.searchEdit.addTextChangedListener(new ContactSearchWatcher(this));
        this.sideBar = (SideBar) this.rootView.findViewById(R.id.sidrbar);
        this.sideBar.setOnLetterChangedListener(new LetterSelectListener(this));
        this.searchCancelWidth = CalendarUtils.dipToPx(this.context, 50.0f);
        this.cancelShowAnimator = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[]{this.searchCancelWidth, 0}).setDuration(100);
        this.cancelShowAnimator.addUpdateListener(new WidthAnimListener(this));
        this.cancelShowAnimator.addListener(new VisibilityAnimListener(this));
        this.cancelHideAnimator = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[]{0, this.searchCancelWidth}).setDuration(100);
        this.cancelHideAnimator.addUpdateListener(new SearchWidthUpdater(this));
        this.cancelHideAnimator.addListener(new CancelButtonListener(this));
        this.emptyView = (ImageView) this.rootView.findViewById(R.id.iv_empty);
        this.emptyView.setVisibility(View.GONE);
        this.syncHelper = new ContactSyncManager();
        this.syncHelper.syncListener = new ContactSyncCallback(this);
        // loadContacts always ends in refreshViews, which creates contactAdapter. Registration for
        // events comes after that, so onEvent(PhoneNumber) can use contactAdapter without a null
        // check.
        loadContacts();
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the view built in onCreate. A view can have only one parent, so when the fragment's
     * view is recreated the old parent must release it first, or adding it again would throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }

    /**
     * Only in-memory state is cleared here; the contact table is left untouched.
     */
    public void onEvent(DataChangedEvent event) {
        // Only cause 4 empties the list. The side bar letters are cleared too, so the index
        // matches an empty list.
        if (event.cause == 4) {
            this.contactKeys.clear();
            this.contactMap.clear();
            this.sideBar.letters.clear();
            refreshViews();
        }
    }

    /**
     * Applies a new label to a selected contact found by unique tag. Unselected events change
     * nothing, and unknown tags only produce a log line.
     */
    public void onEvent(ContactSelection cs) {
        if (cs.selected) {
            ContactBean contactView = (ContactBean) this.contactMap.get(cs.contact.getUniTag());
            if (contactView != null) {
                contactView.remark = cs.label;
                // Spells are recomputed from the display name after the remark changes, because
                // updateContacts takes each side bar letter from fullSpell.
                String[] keys = PinyinUtil.toPinyinParts(contactView.getDisplayName());
                contactView.fullSpell = keys[0];
                contactView.firstLettersSpell = keys[1];
                // The remark cache is keyed by phone, falling back to openId when the contact has
                // no phone.
                if (!TextUtils.isEmpty(cs.contact.phone)) {
                    ContactUtils.remarkNameMap.put(cs.contact.phone, cs.label);
                } else {
                    ContactUtils.remarkNameMap.put(cs.contact.openId, cs.label);
                }
                // A copy is needed because updateContacts clears contactMap first, which would
                // also empty a live values() view passed straight in. The rebuild re-sorts the
                // list and rewrites the whole table.
                updateContacts(new ArrayList<>(this.contactMap.values()));
                return;
            }
            MLog.e("not found UniqTag:" + cs.contact.getUniTag());
        }
    }

    /**
     * Replaces the phone of the contact whose key is pn.name and moves it to the key
     * pn.formatPhone(). The new key takes the old key's slot in contactKeys, so the list is not
     * re-sorted and the side bar letters are not recomputed. The remark is set only when the label
     * differs from the current display name.
     */
    public void onEvent(PhoneNumber pn) {
        if (pn.valid) {
            ContactBean bean = (ContactBean) this.contactMap.get(pn.name);
            if (bean != null) {
                String oldKey = pn.name;
                // The old phone is kept so the database row can still be found by it after the
                // bean is updated.
                String oldPhone = bean.phone;
                bean.areaCode = pn.countryCode;
                bean.phone = pn.number;
                if (!bean.getDisplayName().equals(pn.label)) {
                    bean.remark = pn.label;
                }
                int i = 0;
                // Only the first matching key is replaced.
                while (i < this.contactKeys.size()) {
                    if (((String) this.contactKeys.get(i)).equals(oldKey)) {
                        this.contactKeys.set(i, pn.formatPhone());
                        break;
                    }
                    i++;
                }
                this.contactMap.remove(oldKey);
                this.contactMap.put(pn.formatPhone(), bean);
                this.contactAdapter.notifyDataSetChanged();
                ContactTable.updateContactByPhone(DatabaseHelper.getInstance(this.context).getDatabase(), oldPhone, bean);
                if (this.searchAdapter != null) {
                    this.searchAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            MLog.e("Not found UniqTag:" + pn.name);
        }
    }

    /**
     * Reads every stored contact, fills in the pinyin spells and hands the list to updateContacts.
     * A null or empty cursor still calls updateContacts with an empty list, which clears the
     * in-memory state and the table.
     */
    private void loadContacts() {
        ArrayList<ContactBean> list = new ArrayList();
        Cursor cursor = ContactTable.queryAllContacts(DatabaseHelper.getInstance(this.context).getDatabase());
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ContactBean bean = new ContactBean();
                    // Columns are read by position 1 to 9, so they must stay in the table's column
                    // order; column 0 is not read.
                    bean.name = cursor.getString(1);
                    bean.phone = cursor.getString(2);
                    bean.icon = cursor.getString(3);
                    bean.source = cursor.getString(4);
                    bean.frequency = cursor.getInt(5);
                    bean.openId = cursor.getString(6);
                    bean.remark = cursor.getString(7);
                    bean.uid = cursor.getString(8);
                    bean.areaCode = cursor.getString(9);
                    String[] keys = PinyinUtil.toPinyinParts(bean.getDisplayName());
                    bean.fullSpell = keys[0];
                    bean.firstLettersSpell = keys[1];
                    list.add(bean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        updateContacts(list);
    }

    /**
     * Rebuilds contactMap, contactKeys and the side bar letters from contacts, then replaces the
     * contact table with them. Each bean needs a non-null source and a non-empty fullSpell, or the
     * loop throws.
     */
    final void updateContacts(ArrayList<ContactBean> contacts) {
        int i;
        this.contactMap.clear();
        this.contactKeys.clear();
        HashSet<String> letters = new HashSet();
        // Walking from the end means that when two beans share a unique tag, the earlier one in
        // the list wins the map. For [A, B] both tagged x, B is put first and A overwrites it.
        // contactKeys is built from the whole list below, so it would still hold x twice.
        for (i = contacts.size() - 1; i >= 0; i--) {
            ContactBean contactView = (ContactBean) contacts.get(i);
            // Phones of LOCAL contacts are flagged in the shared phoneFlagMap.
            if (contactView.source.equals("LOCAL")) {
                ContactUtils.phoneFlagMap.put(contactView.phone, 1);
            }
            this.contactMap.put(contactView.getUniTag(), contactView);
            // The side bar letter is the upper-cased first character of fullSpell, and the set
            // drops repeats.
            letters.add(contactView.fullSpell.substring(0, 1).toUpperCase());
        }
        // Sorts the caller's list in place, so callers see the new order too.
        Collections.sort(contacts, new FirstCharOrderComparator());
        this.contactKeys.clear();
        for (i = 0; i < contacts.size(); i++) {
            this.contactKeys.add(((ContactBean) contacts.get(i)).getUniTag());
        }
        this.sideBar.letters.clear();
        this.sideBar.letters.addAll(letters);
        // Sorted in natural string order: the spells zhang, li and wang give the letters L, W, Z.
        Collections.sort(this.sideBar.letters);
        // The table is replaced wholesale: every row is deleted and the sorted list is inserted,
        // so an empty list leaves the table empty.
        ContactTable.deleteAllContacts(DatabaseHelper.getInstance(this.context).getDatabase());
        if (contacts.size() > 0) {
            ContactTable.insertContacts(DatabaseHelper.getInstance(this.context).getDatabase(), contacts);
        }
        refreshViews();
    }


    /**
     * The adapter holds allContacts itself, so the list is refilled in place. Passing allContacts
     * as results only works when it is already empty, because it is cleared before copying.
     */
    final void showSearchResults(ArrayList<ContactBean> results) {
        this.allContacts.clear();
        this.allContacts.addAll(results);
        // The search adapter is built on the first call. Later calls reset openedTag to an empty
        // string and redraw.
        if (this.searchAdapter == null) {
            this.searchAdapter = new ContactSearchAdapter(this.activity, this.allContacts, this.contactKeys, this.contactChangeListener);
            this.searchAdapter.listView = this.searchResultList;
            this.searchResultList.setAdapter(this.searchAdapter);
            this.searchAdapter.actionHelper = this.syncHelper;
        } else {
            this.searchAdapter.openedTag = "";
            this.searchAdapter.notifyDataSetChanged();
        }
        // An empty result hides the list but keeps the fade overlay.
        if (results.size() > 0) {
            this.searchResultList.setVisibility(View.VISIBLE);
        } else {
            this.searchResultList.setVisibility(View.GONE);
        }
        // The overlay is set fully opaque here; the keyboard listener shows it at alpha 0 when the
        // search opens.
        com.nineoldandroids.view.ViewHelper.setAlpha(this.fadeView, 1.0f);
    }

     /**
      * Resizes the side bar, creates or redraws the list adapter, updates the count footer and
      * hides the loading view. Every rebuild of the contact state ends here.
      */
     final void refreshViews() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.sideBar.getLayoutParams();
        // Below 16 letters the side bar is 120 px per letter, so 5 letters give 600 px and none
        // give 0. At 16 or more letters the layout height is not changed here.
        if (this.sideBar.letters.size() < 16) {
            layoutParams.height = this.sideBar.letters.size() * 120;
            this.sideBar.setLayoutParams(layoutParams);
        }
        this.sideBar.invalidate();
        // The contact adapter is created on the first call, with the same contactKeys and
        // contactMap objects.
        if (this.contactAdapter == null) {
            this.contactAdapter = new TabContactAdapter(this.activity, this.contactKeys, this.contactMap, this.contactChangeListener);
            this.contactAdapter.listView = this.stickyList;
            this.stickyList.setAdapter(this.contactAdapter);
            this.contactAdapter.backgroundHelper = this.syncHelper;
        } else {
            this.contactAdapter.notifyDataSetChanged();
            // Visibility 0 is VISIBLE, so the search list only redraws when it is on screen.
            if (this.searchResultList.getVisibility() == 0 && this.searchAdapter != null) {
                this.searchAdapter.notifyDataSetChanged();
            }
        }
        if (this.contactKeys.size() > 0) {
            // The count is passed as a string into the total_contact format.
            this.countView.setText(String.format(this.activity.getString(R.string.total_contact), new Object[]{"" + this.contactKeys.size()}));
            this.countView.setVisibility(View.VISIBLE);
        } else {
            this.countView.setText("");
            this.countView.setVisibility(View.INVISIBLE);
        }
        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * Reports the click to the GrowingIO agent, then dispatches on the view id.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ic_close:
                if (this.searchEdit.getVisibility() == 0 && !this.searchEdit.getText().equals("")) {
                    // Clearing allContacts and passing it back shows an empty result set, which
                    // hides the result list.
                    this.searchEdit.setText("");
                    this.allContacts.clear();
                    showSearchResults(this.allContacts);
                    return;
                }
                return;
            case R.id.iv_fade:
                // Tapping the overlay or the cancel button hides the keyboard and closes the
                // search.
                CalendarUtils.hideKeyboard(this.context, this.searchEdit.getWindowToken());
                hideSearch();
                return;
            case R.id.tv_cancel:
                CalendarUtils.hideKeyboard(this.context, this.searchEdit.getWindowToken());
                this.sideBar.setVisibility(View.VISIBLE);
                hideSearch();
                return;
            case R.id.rl_invite:
                startActivity(new Intent(this.activity, InviteFriendActivity.class));
                return;
            case R.id.rl_mygroup:
                // The group list needs a logged-in user. Otherwise a toast asks the user to log in
                // and the login screen opens.
                if (LoginManager.isLoggedIn(this.context)) {
                    startActivityForResult(new Intent(this.activity, GroupListActivity.class), this.groupRequestCode);
                    GroupStats.logEvent("group", "clickGroup");
                    return;
                }
                CalendarUtils.showToast(this.context, getString(R.string.login_first));
                LoginRegisterActivity.start(this.activity);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the search box's input before the fragment tears down, then stops event
        // delivery.
        CalendarUtils.releaseInput(this.searchEdit);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the search: it collapses the cancel button if shown, empties and unfocuses the box,
     * shows the side bar, and hides the result list and clear button. With no results the overlay
     * is hidden at once and its alpha reset to 1. Otherwise it fades from 1 to 0 over 100 ms, and
     * FadeHideListener hides it at the end, leaving alpha at 0.
     */
    private void hideSearch() {
        if (this.cancelButton.getVisibility() == View.VISIBLE) {
            this.cancelShowAnimator.start();
        }
        this.searchEdit.setText("");
        this.sideBar.setVisibility(View.VISIBLE);
        this.searchEdit.clearFocus();
        this.clearButton.setVisibility(View.GONE);
        this.searchResultList.setVisibility(View.GONE);
        if (this.searchAdapter == null || this.searchAdapter.getCount() == 0) {
            this.fadeView.setVisibility(View.GONE);
            com.nineoldandroids.view.ViewHelper.setAlpha(this.fadeView, 1.0f);
            return;
        }
        com.nineoldandroids.animation.ObjectAnimator fadeOut = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this.fadeView, "alpha", new float[]{1.0f, 0.0f});
        fadeOut.addListener(new FadeHideListener(this));
        fadeOut.setDuration(100);
        fadeOut.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the group list triggers a full reload from the database.
        if (requestCode == this.groupRequestCode) {
            loadContacts();
        }
    }

    /**
     * These lifecycle hooks forward pause, resume and visibility changes to the GrowingIO agent.
     */
    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
