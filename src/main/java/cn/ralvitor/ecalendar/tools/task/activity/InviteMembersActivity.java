/*
 * Lets the user pick contacts to invite, from a sticky-header contact list, a search list and a
 * separate local address-book picker, and then returns the picks. onCreate parses the "input" JSON
 * into initialContacts, and loadViews wires the views. If the user is logged in,
 * loadContactsFromDb then fills allContacts, orderedKeys, topKeys and the sidebar letters through
 * sortAndIndexContacts, and loadSelectionState splits the initial picks into selectedKeys,
 * localSelectedContacts and fixedSelectedContacts. Both adapters read the shared allContacts map
 * keyed by uniTag, while selectedKeys drives the bottom avatar bar and localSelectedContacts
 * drives the local-contact header text. On done, the picks are merged, deduplicated and returned
 * through setResult, and in group-detail mode GroupDetailActivity is also opened.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactGroupUtil;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.common.contact.FirstCharOrderComparator;
import cn.ralvitor.ecalendar.common.contact.FrequencyComparator;
import cn.ralvitor.ecalendar.common.pinyin.PinyinUtil;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ContactsStats;
import cn.ralvitor.ecalendar.manager.db.ContactGroupDao;
import cn.ralvitor.ecalendar.manager.db.ContactTable;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
import cn.ralvitor.ecalendar.manager.db.ContactDao;
import cn.ralvitor.ecalendar.social.ContactGroupManager;
import cn.ralvitor.ecalendar.social.ContactSyncManager;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.base.views.stickylist.ExpandableStickyListHeadersListView;
import cn.ralvitor.ecalendar.ui.contact.InviteContactListAdapter;
import cn.ralvitor.ecalendar.ui.contact.ContactSelectAdapter;
import cn.ralvitor.ecalendar.ui.contact.GroupDetailActivity;
import cn.ralvitor.ecalendar.ui.contact.SideBar;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class InviteMembersActivity extends EFragmentActivity implements OnClickListener {
	SwipeRefreshLayout swipeRefresh;
	private RelativeLayout localContactHeader;
	private TextView totalContactText;
	private TextView localContactEntryText;
	private TextView localDetailText;
	private ImageView backIcon;
	private TextView doneText;
	private SideBar sideBar;
	private RelativeLayout searchBox;
	EditText searchEdit;
	private LoadingView loadingView;
	ExpandableStickyListHeadersListView contactListView;
	ListView searchResultList;
	InviteContactListAdapter contactAdapter;
	ContactSelectAdapter searchAdapter;
	Activity hostActivity;
	CalendarPrefs prefs;
	/** Height of the visible window frame at the last layout pass. */
	int visibleHeight;
	Context appContext;
	View bottomFadeView;
	ImageView clearSearchIcon;
	RelativeLayout topBar;
	RelativeLayout bottomBar;
	ImageView fadeView;
	boolean keyboardVisible;
	int[] tickIcons = new int[] { R.drawable.tick_off, R.drawable.tick_on, R.drawable.tick_unable };
	/**
	 * Passed to the contact adapter as its show-status flag and to the search adapter as its
	 * checkable flag; nothing in this class assigns it another value.
	 */
	boolean sortEnabled = true;
	int lastFirstVisibleItem = 0;
	int listState = 0;
	HashMap<String, ContactBean> initialContacts = new HashMap<String, ContactBean>();// 初始就选中的，包括预选和固定选
	LinearLayout selectedContainer;
	int jumpContactType; // 0 为默认Intent模式，会返回local_contact参数，
	private final int jumpTypeGroupDetail = 1; // 完成后进入群详情
	private final int jumpTypeFromList = 2; // 加载群组，结果包含固定选中的

	/**
	 * Serializes the initial list to JSON under "input" only when it is non-null, and always
	 * stores the mode under "jumpContactType"; onCreate reads both keys back. A null list leaves
	 * "input" absent, so nothing is preselected.
	 */
	public static void start6(int type, Activity activity, ArrayList<ContactBean> initialContacts, int requestCode) {
		Intent intent = new Intent(activity, InviteMembersActivity.class);
		if (initialContacts != null) {
			String json = new Gson().toJson(initialContacts);
			intent.putExtra("input", json);
		}
		intent.putExtra("jumpContactType", type);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public final boolean isGestureEnabled() {
		return false;
	}

	ViewGroup rootLayout;
	static int scrollDirection = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.select_contact4invite_activity);
		prefs = CalendarPrefs.getInstance(this);
		hostActivity = this;
		appContext = getApplicationContext();
		rootLayout = (ViewGroup) findViewById(R.id.root_layout);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new InviteKeyboardListener(this));
		jumpContactType = getIntent().getIntExtra("jumpContactType", 0);
		String input = "";
		// getExtras() returns null when the activity is launched without extras; the empty catch
		// absorbs the resulting exception and input stays "", which skips parsing.
		try {
			input = getIntent().getExtras().getString("input");
		} catch (Exception e) {
		}

		if (!TextUtils.isEmpty(input)) {
			Gson gson = new Gson();
			ArrayList<ContactBean> contacts = gson.fromJson(input, new InviteInputListToken(this).getType());
			// The loop runs backwards and HashMap.put replaces earlier values, so for a repeated
			// uniTag the entry nearer the front of the list wins in initialContacts. Example: [A
			// status 1, A status 2] puts A (status 2) into both maps at i=1, then i=0 replaces
			// only the initialContacts entry with status 1.
			for (int i = contacts.size() - 1; i >= 0; i--) {
				ContactBean bean = contacts.get(i);
				if (bean.status == 2) {
					// Fixed entries stay in initialContacts as well; loadSelectionState puts them
					// into fixedSelectedContacts again, which changes nothing because that map is
					// keyed by uniTag.
					fixedSelectedContacts.put(bean.getUniTag(), bean);
				}
				initialContacts.put(bean.getUniTag(), bean);
			}
		}
		loadViews();
	}

	private void loadViews() {
		backIcon = (ImageView) findViewById(R.id.iv_back);
		backIcon.setOnClickListener(this);
		doneText = (TextView) findViewById(R.id.tv_done);
		doneText.setOnClickListener(this);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		applyStatusBarPadding(rootLayout);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		// The progress offset is applied only on API 19 and above, with 46 dp as the start
		// position and 100 dp as the end position.
		if (Build.VERSION.SDK_INT >= 19) {
			swipeRefresh.setProgressViewOffset(false, CalendarUtils.dipToPx(appContext, 46), CalendarUtils.dipToPx(appContext, 100));
		}
		swipeRefresh.setColorSchemeResources(R.color.new_theme, R.color.new_red, R.color.new_blue);
		swipeRefresh.setOnRefreshListener(new PullRefreshListener(this));
		contactListView = (ExpandableStickyListHeadersListView) findViewById(R.id.lv_contact);
		contactListView.setOnScrollListener(new HeaderAnimScrollListener(this));
		contactListView.setOnItemClickListener(new GroupMemberClickListener(this));
		contactListView.getWrappedList().setVerticalScrollBarEnabled(false);
		View header = LayoutInflater.from(appContext).inflate(R.layout.contact_header_view, null);
		localContactHeader = (RelativeLayout) header.findViewById(R.id.rl_local_contact);
		localContactHeader.setOnClickListener(this);
		localContactEntryText = (TextView) header.findViewById(R.id.tv_local_contact_entry);
		localDetailText = (TextView) header.findViewById(R.id.tv_local_detail);
		// Footer line that shows the contact total. It starts invisible with empty text, and
		// sortAndIndexContacts later sets its text and visibility.
		totalContactText = new TextView(hostActivity);
		totalContactText.setText("");
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				CalendarUtils.dipToPx(appContext, 80));
		// The 80 dp height passed to the constructor is overwritten here, so the footer is laid
		// out at 50 dp.
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = CalendarUtils.dipToPx(appContext, 50);
		totalContactText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		totalContactText.setLayoutParams(layoutParams);
		totalContactText.setBackgroundColor(getResources().getColor(R.color.gray4));
		totalContactText.setTextColor(getResources().getColor(R.color.gray1));
		totalContactText.setGravity(Gravity.CENTER);
		totalContactText.setVisibility(View.INVISIBLE);
		contactListView.addFooterView(totalContactText);
		// Spacer footer with the same height as the selected-contact bar, so the list can scroll
		// its last rows clear of that bar.
		View footerSpace = new View(hostActivity);
		AbsListView.LayoutParams footerLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.contact_selected_bar_height));
		footerSpace.setLayoutParams(footerLayoutParams);
		contactListView.addFooterView(footerSpace);
		contactListView.addHeaderView(header);
		selectedContainer = (LinearLayout) findViewById(R.id.ll_select);
		loadingView = (LoadingView) findViewById(R.id.loading);
		// Loading, sorting and selection all run synchronously later in this method, and the
		// indicator is hidden again at its end.
		loadingView.setVisibility(View.VISIBLE);
		searchResultList = (ListView) findViewById(R.id.lv_search_result);
		View footer = new View(hostActivity);
		AbsListView.LayoutParams fp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.contact_selected_bar_height));
		footer.setLayoutParams(fp);
		searchResultList.addFooterView(footer);
		searchResultList.setVisibility(View.GONE);
		searchResultList.setOnScrollListener(new NoOpScrollListener(this));
		searchResultList.setOnItemClickListener(new ContactItemClickListener(this));
		topBar = (RelativeLayout) findViewById(R.id.ll_top);
		bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom);
		fadeView = (ImageView) findViewById(R.id.iv_fade);
		fadeView.setOnClickListener(this);
		fadeView.setVisibility(View.GONE);
		bottomFadeView = (View) findViewById(R.id.view_bottom_fade);
		bottomFadeView.setOnClickListener(this);
		searchBox = (RelativeLayout) findViewById(R.id.rl_search);
		searchBox.setOnClickListener(this);
		clearSearchIcon = (ImageView) findViewById(R.id.ic_close);
		clearSearchIcon.setOnClickListener(this);
		clearSearchIcon.setVisibility(View.GONE);
		searchEdit = (EditText) findViewById(R.id.editText_search);
		searchEdit.addTextChangedListener(new ContactSearchWatcher(this));
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setOnLetterChangedListener(new LetterSelectListener(this));
		// The sync callback is attached before loadContactsFromDb runs, because that method starts
		// ContactSyncThread.
		contactDataManager = new ContactSyncManager();
		contactDataManager.syncListener = new RecentContactCallback(this);
		groupManager = new ContactGroupManager();
		// When not logged in, no contacts load and loadSelectionState is never called, so
		// initialContacts produce no selectedKeys, and the done count stays at zero.
		if (LoginManager.isLoggedIn(appContext)) {
			loadContactsFromDb();
		}
		// contactAdapter is still null on the first pass here, so this call only sets the bottom
		// bar, rebuilds the avatar row and resets the search views.
		refreshSelectedViews();

		// Groups are read only in from-list mode; in other modes the adapter receives an empty
		// contactGroups list.
		if (jumpContactType == jumpTypeFromList) {
			loadContactGroups();
		}

		// With fewer than 16 sidebar letters, the sidebar height is set to 120 pixels per letter
		// (for example, 5 letters give 600 px); with 16 or more, the layout height stays as it is.
		RelativeLayout.LayoutParams sideLp = (RelativeLayout.LayoutParams) sideBar.getLayoutParams();
		if (sideBar.letters.size() < 16) {
			sideLp.height = sideBar.letters.size() * 120;
			sideBar.setLayoutParams(sideLp);
		}
		sideBar.invalidate();
		// 设置群和列表adapter
		if (contactAdapter == null) {
			contactAdapter = new InviteContactListAdapter(hostActivity, allContacts, orderedKeys, topKeys, contactGroups,
					new ContactSelectListener(this));
			contactAdapter.setShowStatus(sortEnabled);
			contactListView.setAdapter(contactAdapter);
		} else {
			contactAdapter.notifyDataSetChanged();
		}
		loadingView.setVisibility(View.GONE);
		swipeRefresh.setRefreshing(false);
	}

	ArrayList<ContactGroupBean> contactGroups = new ArrayList<ContactGroupBean>();

	/**
	 * Rebuilds contactGroups in place, since the adapter holds this same instance, and starts
	 * every group with status 0. A null cursor leaves the list empty.
	 */
	private void loadContactGroups() {
		contactGroups.clear();
		SQLiteDatabase database = DatabaseHelper.getInstance(appContext).getDatabase();
		Cursor cursor = ContactGroupDao.queryAllGroups(database);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					ContactGroupBean group = new ContactGroupBean();
					ContactGroupUtil.loadGroupFromCursor(group, cursor, appContext);
					group.status = 0;
					contactGroups.add(group);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}

	/**
	 * 把每个人的选择状态绑定到List中，并绘制底部的预选列表
	 */
	private void refreshSelectedViews() {
		// Rebuilds the avatar row from selectedKeys in order using direct adds, so nothing
		// animates. It also hides the search list and clears the search text, so any search in
		// progress ends when this runs.
		if (selectedKeys.size() > 0) {
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			bottomBar.setVisibility(View.GONE);
			bottomFadeView.setVisibility(View.GONE);
		}
		if (contactAdapter != null) {
			contactAdapter.notifyDataSetChanged();
		}
		if (searchAdapter != null) {
			searchAdapter.notifyDataSetChanged();
		}
		selectedContainer.removeAllViews();
		for (String uniTag : selectedKeys) {
			addSelectedView(allContacts.get(uniTag), true);
		}
		searchResultList.setVisibility(View.GONE);
		contactListView.setVisibility(View.VISIBLE);
		searchEdit.setText("");
	}

	/**
	 * 按频率取前10个常用联系人，再按首字母排序并生成侧边栏索引，结果写回数据库
	 */
	void sortAndIndexContacts(ArrayList<ContactBean> contacts) {
		// Sorts by FrequencyComparator and keeps the first up to 10 uniTags as top contacts; 25
		// contacts give 10 top keys, and 4 contacts give 4.
		Collections.sort(contacts, new FrequencyComparator());
		topKeys.clear();
		for (int i = 0; i < 10 && i < contacts.size(); i++) {
			topKeys.add(contacts.get(i).getUniTag());
		}
		orderedKeys.clear();
		Set<String> firstLettersSet = new HashSet<String>();
		// For each bean, local phones are flagged in ContactUtils.phoneFlagMap. A bean whose
		// uniTag is not yet in allContacts takes its status from initialContacts and is stored. A
		// bean already present keeps its existing object, so a reload does not overwrite a status
		// the user has changed.
		for (int i = contacts.size() - 1; i >= 0; i--) {
			ContactBean bean = contacts.get(i);
			if (bean.source.equals("LOCAL")) {
				ContactUtils.phoneFlagMap.put(bean.phone, 1);
			}
			if (!allContacts.containsKey(bean.getUniTag())) {
				if (initialContacts.containsKey(bean.getUniTag())) {
					bean.status = initialContacts.get(bean.getUniTag()).status;
				}
				allContacts.put(bean.getUniTag(), bean);
			}
			// fullSpell must be non-empty here, because substring(0, 1) throws on an empty string.
			// The uppercased first character feeds the sidebar letters.
			String spell = bean.fullSpell.substring(0, 1).toUpperCase();
			firstLettersSet.add(spell);
		}
		// Re-sorts the same caller-owned list alphabetically. orderedKeys follows this order, and
		// the database rewrite below stores contacts in this order too.
		Collections.sort(contacts, new FirstCharOrderComparator());
		orderedKeys.clear();
		for (int i = 0; i < contacts.size(); i++) {
			orderedKeys.add(contacts.get(i).getUniTag());
		}

		// Letters are sorted, and "★" is put first whenever any top keys exist, which is true for
		// any non-empty list. Example: {Z, A, M} becomes [★, A, M, Z].
		sideBar.letters.clear();
		sideBar.letters.addAll(firstLettersSet);
		Collections.sort(sideBar.letters);
		if (topKeys.size() > 0) {
			sideBar.letters.add(0, "★");
			sideBar.invalidate();
		}
		// The contact table is replaced wholesale only for a non-empty list, so an empty result
		// never clears stored contacts.
		if (contacts.size() > 0) {
			SQLiteDatabase database = DatabaseHelper.getInstance(appContext).getDatabase();
			ContactTable.deleteAllContacts(database);
			database = DatabaseHelper.getInstance(appContext).getDatabase();
			ContactTable.insertContacts(database, contacts);
		}
		if (contactAdapter != null) {
			contactAdapter.notifyDataSetChanged();
		}
		if (orderedKeys.size() > 0) {
			// The count shown is orderedKeys.size(), formatted into the total_contact string.
			totalContactText.setText(String.format(hostActivity.getString(R.string.total_contact), orderedKeys.size() + ""));
			totalContactText.setVisibility(View.VISIBLE);
		} else {
			totalContactText.setText("");
			totalContactText.setVisibility(View.INVISIBLE);
		}
	}

	HashMap<String, ContactBean> fixedSelectedContacts = new HashMap<String, ContactBean>(); // 固定预选中的 status=2
	ArrayList<ContactBean> localSelectedContacts = new ArrayList<ContactBean>();
	ArrayList<String> selectedKeys = new ArrayList<String>();

	/**
	 * Status 2 goes to fixedSelectedContacts. An initial contact missing from allContacts goes to
	 * localSelectedContacts only when its status is 1; otherwise it is dropped. Any other contact
	 * found in allContacts goes to selectedKeys whatever its status. Example: {A:2, B:1 not
	 * listed, C:0 listed} gives fixed A, local B and selected C. selectedKeys order follows
	 * HashMap iteration order.
	 */
	private void loadSelectionState() {
		for (String uniTag : initialContacts.keySet()) {
			ContactBean bean = initialContacts.get(uniTag);
			if (bean.status == 2) { // 固定预选
				fixedSelectedContacts.put(uniTag, bean);
			} else {
				if (!allContacts.containsKey(uniTag)) { // 不在联系人列表里的
					if (bean.status == 1) {
						localSelectedContacts.add(bean);
					}
					continue;
				}
				selectedKeys.add(uniTag);// 其他为预选中
			}
		}
		refreshSelectedViews();
		updateLocalDetail();
		updateDoneCount();
		MLog.d("固定选死的有" + fixedSelectedContacts.keySet().size() + "个:" + new Gson().toJson(fixedSelectedContacts));
		MLog.d("wecal联系人中新选择的有" + selectedKeys.size() + "个:" + new Gson().toJson(selectedKeys));
		MLog.d("本地通讯录中新选择的有" + localSelectedContacts.size() + "个:" + new Gson().toJson(localSelectedContacts));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press while the search list or the fade overlay is showing only closes the
		// search; otherwise normal back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (searchResultList.getVisibility() == View.VISIBLE || fadeView.getVisibility() == View.VISIBLE) {
				resetSearch();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 更新"确认添加"的显示数字
	 */
	final void updateDoneCount() {
		// Fixed contacts are not counted. Example: 2 selected keys plus 1 local pick labels the
		// button with the done text followed by "(3)".
		int total = selectedKeys.size() + localSelectedContacts.size();
		if (total > 0) {
			doneText.setText(hostActivity.getString(R.string.done) + "(" + total + ")");
		} else {
			doneText.setText(hostActivity.getString(R.string.done));
		}
	}

	ArrayList<String> topKeys = new ArrayList<String>();
	ArrayList<String> orderedKeys = new ArrayList<String>();
	HashMap<String, ContactBean> allContacts = new HashMap<String, ContactBean>();
	HashMap<String, ContactBean> localContacts = new HashMap<String, ContactBean>();

	/**
	 * 从数据库加载
	 */
	void loadContactsFromDb() {
		// Columns are read by position 1 to 9, and column 0 is not read. PinyinUtil returns the
		// full spelling at index 0 and the first letters at index 1, both computed from the
		// display name. Sorting, then the selection split, then the background sync run in that
		// order.
		topKeys.clear();
		ArrayList<ContactBean> list = new ArrayList<ContactBean>();
		SQLiteDatabase db = DatabaseHelper.getInstance(appContext).getDatabase();
		Cursor cursor = ContactTable.queryAllContacts(db);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					ContactBean contact = new ContactBean();
					contact.name = cursor.getString(1);
					contact.phone = cursor.getString(2);
					contact.icon = cursor.getString(3);
					contact.source = cursor.getString(4);
					contact.frequency = cursor.getInt(5);
					contact.openId = cursor.getString(6);
					contact.remark = cursor.getString(7);
					contact.uid = cursor.getString(8);
					contact.areaCode = cursor.getString(9);
					String[] res = PinyinUtil.toPinyinParts(contact.getDisplayName());
					contact.fullSpell = res[0];
					contact.firstLettersSpell = res[1];
					list.add(contact);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		sortAndIndexContacts(list);
		loadSelectionState();
		new ContactSyncThread(this).start();
	}

	/**
	 * 读取本地通讯录，已在联系人列表中的过滤掉，并同步已选中的状态
	 */
	void loadLocalContacts() {
		// An address-book row is kept only when its uniTag is not already in allContacts, so a
		// person shows up once. After the cursor pass, statuses from localSelectedContacts are
		// copied onto matching entries; when the cursor is null, localContacts stays empty.
		localContacts.clear();
		Cursor cursor = ContactDao.queryAllContacts(DatabaseHelper.getInstance(appContext).getDatabase());
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					ContactBean contact = new ContactBean();
					contact.name = cursor.getString(1);
					contact.phone = cursor.getString(2);
					contact.areaCode = cursor.getString(3);
					contact.source = "LOCAL";
					String[] res = PinyinUtil.toPinyinParts(contact.getDisplayName());
					contact.fullSpell = res[0];
					contact.firstLettersSpell = res[1];
					if (!allContacts.containsKey(contact.getUniTag())) {
						localContacts.put(contact.getUniTag(), contact);
					} else {
						MLog.d("手机通讯录 和  本地通讯录相同的  过滤掉");
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			for (ContactBean bean : localSelectedContacts) {
				if (localContacts.containsKey(bean.getUniTag())) {
					localContacts.get(bean.getUniTag()).status = bean.status;
				}
			}
		}
	}

	/**
	 * Fades alpha from 1 to 0 and shrinks the width from its current value to 0 together, over 100
	 * ms. The set's listener receives the view for when the animation finishes.
	 */
	void fadeOutView(final View targetView) {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f);
		fadeOut.setDuration(100);
		ViewGroup.LayoutParams params = targetView.getLayoutParams();
		int finalWidth = 0;
		ValueAnimator slideClose = ValueAnimator.ofInt(params.width, finalWidth);
		slideClose.setDuration(100);
		slideClose.setInterpolator(new DecelerateInterpolator());
		slideClose.addUpdateListener(new WidthAnimatorUpdateListener(this, params, targetView));
		set.addListener(new RemoveViewAnimationListener(this, targetView));
		set.playTogether(fadeOut, slideClose);
		set.start();
	}

	/**
	 * Finds the avatar through the uniTag tag set in addSelectedView. A direct call removes it at
	 * once; otherwise it animates out. The bar is hidden only when selectedKeys is already empty,
	 * so callers remove the key from selectedKeys first, as onActivityResult does.
	 */
	final void removeSelectedContact(ContactBean bean, boolean direct) {
		try {
			View targetView = selectedContainer.findViewWithTag(bean.getUniTag());
			if (targetView != null) {
				if (!direct) {
					fadeOutView(targetView);
				} else {
					selectedContainer.removeView(targetView);
				}
			}
		} catch (Exception e) {
			MLog.e("未找到");
		}
		if (selectedKeys.size() == 0) {
			bottomBar.setVisibility(View.GONE);
			bottomFadeView.setVisibility(View.GONE);
		}
	}

	/**
	 * 在底部栏添加已选联系人的头像，非直接添加时以动画展开
	 */
	final void addSelectedView(ContactBean bean, boolean direct) {
		// The avatar starts at width 0 and 36 dp height, with a 10 dp left margin. Direct adds go
		// to the end of the row, and other adds go to position 0, so the newest pick shows first.
		View view = ContactUtils.createRemovableAvatar(hostActivity, bean);
		int finalWidth = CalendarUtils.dipToPx(appContext, 36);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(0, finalWidth);
		view.setLayoutParams(params);
		params.setMargins(CalendarUtils.dipToPx(appContext, 10), CalendarUtils.dipToPx(appContext, 0),
				CalendarUtils.dipToPx(appContext, 0), 0);
		view.setTag(bean.getUniTag());
		if (direct) {
			selectedContainer.addView(view);
		} else {
			selectedContainer.addView(view, 0);
		}
		// && binds tighter than ||, so this reads as (first pick while the bar is hidden) or
		// direct. Those cases show the bar and set the full 36 dp width at once; every other add
		// fades in and widens over 200 ms.
		if (selectedKeys.size() == 1 && bottomBar.getVisibility() == View.GONE || direct) {
			bottomBar.setVisibility(View.VISIBLE);
			bottomFadeView.setVisibility(View.VISIBLE);
			params.width = finalWidth;
			view.setLayoutParams(params);
		} else {
			ViewHelper.setAlpha(view, 0);
			ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
			animator.setDuration(200);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addUpdateListener(new FadeWidthAnimatorUpdateListener(this, params, finalWidth, view));
			animator.start();
		}
		view.setOnClickListener(new ContactRemoveClickListener(this));
	}

	/**
	 * 隐藏Search界面
	 */
	public final void resetSearch() {
		// The keyboard is not hidden here; the click handlers that call this hide it themselves.
		searchEdit.setText("");
		sideBar.setVisibility(View.VISIBLE);
		searchEdit.clearFocus();
		clearSearchIcon.setVisibility(View.GONE);
		fadeView.setVisibility(View.GONE);
		searchResultList.setVisibility(View.GONE);
	}

	ArrayList<String> searchKeys = new ArrayList<String>();

	/**
	 * The adapter is built once, and later calls reload it with the same collections. An empty
	 * list hides both the result list and the fade overlay.
	 */
	void showSearchResults(ArrayList<String> list) {
		searchKeys.clear();
		searchKeys.addAll(list);
		// 设置搜索列表的adapter
		if (searchAdapter == null) {
			searchAdapter = new ContactSelectAdapter(hostActivity, searchKeys, allContacts, localContacts);
			searchAdapter.setCheckable(sortEnabled);
			searchResultList.setAdapter(searchAdapter);
		} else {
			searchAdapter.loadContacts(searchKeys, allContacts, localContacts);
			searchAdapter.setCheckable(sortEnabled);
			searchAdapter.notifyDataSetChanged();
		}
		if (list.size() > 0) {
			searchResultList.setVisibility(View.VISIBLE);
			fadeView.setVisibility(View.VISIBLE);
		} else {
			searchResultList.setVisibility(View.GONE);
			fadeView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Each returned pick is looked up in allContacts by uniTag. A contact already at
			// status 1 is skipped, so selectedKeys gets no duplicate. Cancels set status 0 and
			// drop the key from selectedKeys and initialContacts. Unknown tags are only logged.
			if (requestCode == 3002) {
				Gson gson = new Gson();
				String list = data.getStringExtra("contactlist");
				ArrayList<ContactBean> contactlist = gson.fromJson(list, new InviteContactListToken(this).getType());
				String canlist = data.getStringExtra("cancelList");
				ArrayList<ContactBean> cancelList = gson.fromJson(canlist, new InviteCancelListToken(this).getType());

				for (int i = 0; i < contactlist.size(); i++) {
					ContactBean bean = allContacts.get(contactlist.get(i).getUniTag());
					if (bean != null) {
						if (bean.status == 1) {
							MLog.d(bean + "之前已经选中了");
						} else {
							bean.status = 1;
							selectedKeys.add(contactlist.get(i).getUniTag());
							initialContacts.put(bean.getUniTag(), bean);
							addSelectedView(bean, true);
						}
					} else {
						MLog.e("未找到" + contactlist.get(i));
					}
				}

				for (int i = 0; i < cancelList.size(); i++) {
					ContactBean bean = allContacts.get(cancelList.get(i).getUniTag());
					if (bean != null) {
						if (bean.status == 0) {
							MLog.d(bean + "之前已经取消了");
						} else {
							bean.status = 0;
							selectedKeys.remove(bean.getUniTag());
							initialContacts.remove(bean.getUniTag());
							removeSelectedContact(bean, true);
						}
					} else {
						MLog.e("未找到" + cancelList.get(i));
					}
				}

				if (contactAdapter != null) {
					contactAdapter.notifyDataSetChanged();
				}
				updateDoneCount();
			} else if (requestCode == 3003) {
				// The local picks are replaced wholesale by the "output" list; a missing or empty
				// extra leaves them empty.
				localSelectedContacts.clear();
				final String ouputInfo = data.getStringExtra("output");
				if (!TextUtils.isEmpty(ouputInfo)) {
					Gson gson = new Gson();
					ArrayList<ContactBean> list = gson.fromJson(ouputInfo, new InviteLocalPicksToken(this).getType());
					localSelectedContacts.addAll(list);
				} else {
					localSelectedContacts.clear();
				}
				updateLocalDetail();
				updateDoneCount();
				new InviteSyncThread(this).start();
			}
		}
	}

	/**
	 * Shows up to three display names joined by commas, and adds "..." when there are more. [A, B]
	 * gives "A,B". [A, B, C, D] gives "A,B,C...", because no comma follows the third name (i
	 * equals 2).
	 */
	final void updateLocalDetail() {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			if (i < localSelectedContacts.size()) {
				stringBuilder.append(localSelectedContacts.get(i).getDisplayName());
				if (i != 2 && i != localSelectedContacts.size() - 1) {
					stringBuilder.append(",");
				}
			} else {
				break;
			}
		}
		if (localSelectedContacts.size() > 3) {
			stringBuilder.append("...");
		}
		if (localSelectedContacts.size() > 0) {
			localDetailText.setText(stringBuilder);
			localDetailText.setVisibility(View.VISIBLE);
		} else {
			localDetailText.setVisibility(View.GONE);
		}
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_local_contact:
			SelectLocalContactActivity.startSelect(hostActivity, localSelectedContacts, initialContacts);
			break;
		case R.id.tv_done:// 确认添加
			MLog.d("固定选死的有" + fixedSelectedContacts.keySet().size() + "个:" + new Gson().toJson(fixedSelectedContacts));
			MLog.d("wecal联系人中新选择的有" + selectedKeys.size() + "个:" + new Gson().toJson(selectedKeys));
			MLog.d("本地通讯录中新选择的有" + localSelectedContacts.size() + "个:" + new Gson().toJson(localSelectedContacts));
			// The result is the beans for selectedKeys, then the fixed contacts (from-list mode
			// only), then the local picks.
			ArrayList<ContactBean> selectedInCurrent = new ArrayList<ContactBean>();
			for (String key : selectedKeys) {
				selectedInCurrent.add(allContacts.get(key));
			}
			if (jumpContactType == jumpTypeFromList) {
				selectedInCurrent.addAll(fixedSelectedContacts.values());
				selectedInCurrent.addAll(localSelectedContacts);
			} else {
				selectedInCurrent.addAll(localSelectedContacts);
			}
			// Later entries win when uniTags repeat, so a fixed or local entry replaces a selected
			// bean with the same tag.
			removeDuplicateContacts(selectedInCurrent);
			CalendarUtils.hideKeyboard(searchEdit);
			// Only selectedKeys.size() is reported, not the merged total.
			ContactsStats.logEvent("addClick", selectedKeys.size() + "");
			// In group-detail mode, GroupDetailActivity opens only when something was picked;
			// every mode then sets a result and finishes.
			if (jumpContactType == jumpTypeGroupDetail) { // 进入群详情
				if (selectedInCurrent.size() > 0) {
					Intent intent = new Intent(hostActivity,GroupDetailActivity.class);
					intent.putExtra("local_contact", new Gson().toJson(localSelectedContacts));
					intent.putExtra("addList", new Gson().toJson(selectedInCurrent));
					startActivity(intent);
				} else {
					MLog.e("为空就直接finish");
				}
			}
			// Mode 0 also returns the local picks separately under "local_contact"; other modes
			// return only "output".
			if (jumpContactType == 0) { // 默认只需要回调结果
				Intent data = new Intent();
				data.putExtra("output", new Gson().toJson(selectedInCurrent));
				data.putExtra("local_contact", new Gson().toJson(localSelectedContacts));
				setResult(RESULT_OK, data);
			} else {
				Intent data = new Intent();
				data.putExtra("output", new Gson().toJson(selectedInCurrent));
				setResult(RESULT_OK, data);
			}
			finish();
			break;
		case R.id.iv_fade:// 点击区域外隐藏搜索框
			CalendarUtils.hideKeyboard(appContext, searchEdit.getWindowToken());
			resetSearch();
			break;
		case R.id.ic_close:// 清空文字
			if (searchEdit.getVisibility() == View.VISIBLE && !searchEdit.getText().equals("")) {
				searchEdit.setText("");
				searchKeys.clear();
				showSearchResults(searchKeys);
				CalendarUtils.hideKeyboard(hostActivity, searchEdit.getWindowToken());
			}
			break;
		case R.id.tv_cancel:// 点击取消
			CalendarUtils.hideKeyboard(appContext, searchEdit.getWindowToken());
			sideBar.setVisibility(View.VISIBLE);
			resetSearch();
			break;
		// Opening search hides the sidebar, shows the overlay, the clear icon and the result list,
		// and focuses the edit box with the keyboard up.
		case R.id.rl_search:// 点击search box
			CalendarUtils.showKeyboard(searchEdit);
			fadeView.setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.GONE);
			searchEdit.requestFocus();
			clearSearchIcon.setVisibility(View.VISIBLE);
			searchResultList.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The backwards scan keeps the last occurrence of each uniTag and removes earlier ones. [A1,
	 * B, A2] keeps A2 at i=2 and B at i=1, then drops A1 at i=0, giving [B, A2].
	 */
	private static void removeDuplicateContacts(ArrayList<ContactBean> inListResults) {
		HashSet<String> firestPass = new HashSet<String>();
		for (int i = inListResults.size() - 1; i >= 0; i--) {
			ContactBean bean = inListResults.get(i);
			if (firestPass.contains(bean.getUniTag())) {
				inListResults.remove(i);
				MLog.e("去掉结果中  重复的ContactBean：" + bean.toString());
			} else {
				firestPass.add(bean.getUniTag());
			}
		}
	}
	@Override
	public void onDestroy() {
		// The keyboard is hidden before the views are torn down.
		CalendarUtils.hideKeyboard(searchEdit);
		super.onDestroy();
	}

	// 联系人同步管理器
	ContactSyncManager contactDataManager;
	ContactGroupManager groupManager;

	void requestContactGroups() {
		// The result reaches ContactGroupCallback, which is built with a reference to this
		// activity.
		groupManager.fetchGroups(appContext, new ContactGroupCallback(this));
	}
}
