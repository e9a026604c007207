/*
 * Lists the user's feedback posts with pull-to-refresh, paging, a back-to-top button and per-row
 * delete. FeedbackManager loads pages and calls back onNotesLoaded or refresh; the results go as
 * messages to FeedBackHandler, which changes threadList and the views on the main thread. The
 * helper listeners in this package read and write this activity's package-private fields, such as
 * threadList, selectedPosition, deletePopupMenu and handler, directly. Detail screens open with
 * request code 2000 and report deletions or new comment counts through onActivityResult; deletions
 * made elsewhere arrive as CommentStats events.
 */
package cn.ralvitor.ecalendar.tools.life;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.DeletePopupMenu;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.holder.CommentStats;
import cn.ralvitor.ecalendar.tools.notebook.FeedbackManager;
import cn.ralvitor.ecalendar.tools.notebook.NoteData;
import cn.ralvitor.ecalendar.tools.notebook.NoteListCallback;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.ETListView;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.base.views.LoadingViewBottom;
import cn.ralvitor.ecalendar.ui.base.views.pull.PullToRefreshRelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

/*
 * 讨论帖子活动
 */
public class FeedBackListActivity extends EFragmentActivity implements
		NoteListCallback, View.OnClickListener {

	private RelativeLayout rootLayout;
	private View backButton;
	private Button newButton;
	ETListView listView;
	private PullToRefreshRelativeLayout pullRefreshLayout;
	ImageView backToTopView;
	LoadingView loadingView;
	LinearLayout noDataView;
	DeletePopupMenu deletePopupMenu;
	Context context;

	/**
	 * Footer row whose dialogView spinner shows while more pages can load. FeedBackHandler adds it
	 * again if the list has lost its footer.
	 */
	LoadingViewBottom footerLoadingView;

	/**
	 * Values of the type argument that onNotesLoaded acts on; any other value is ignored.
	 */
	private final int typeRefresh = 1;
	private final int typeLoadMore = 2;
	boolean isLoading = false;

	int pageIndex;
	/**
	 * Set by each onNotesLoaded call; loadedCount compared with pageSize decides whether the
	 * footer spinner shows.
	 */
	int loadedCount;
	int pageSize;

	FeedbackManager threadDataManager;
	ArrayList<NoteData> threadList;
	FeedBackListAdapter adapter;

	int visibleEnd;
	/**
	 * Index into threadList, not into the ListView, of the row last opened by
	 * ListItemClickListener. onActivityResult uses it to remove or update that row.
	 */
	int selectedPosition;
	float itemWidth = 0;
	float itemHeight = 0;

	/**
	 * Result codes a detail screen returns under request code 2000. editResultCode carries a new
	 * comment count; deleteResultCode means the post was removed.
	 */
	private final int editResultCode = 1983;
	private final int deleteResultCode = 1984;
	/**
	 * Follows onResume and onPause; FeedBackHandler opens the publish screen only while this is
	 * true.
	 */
	boolean isActive = true;
	/**
	 * Both listeners read the row position from the tag of the clicked view.
	 */
	View.OnClickListener itemMenuClickListener = new ItemMenuClickListener(this);
	View.OnClickListener openDetailsClickListener = new OpenDetailsClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_list);
		context = ApplicationManager.appContext;
		// Fits three columns into AppConfig.pageStart less 28dp. With a pageStart of 1080 and 28dp
		// coming to 84px, each item is (1080 - 84) / 3 = 332px, and itemHeight is set equal, so
		// items are square.
		itemWidth = (AppConfig.pageStart - CalendarUtils.dipToPx(
				context, 28f)) / 3;
		itemHeight = itemWidth;
		threadDataManager = new FeedbackManager();
		threadList = new ArrayList<NoteData>();
		rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
		applyStatusBarPadding(rootLayout);

		backButton = (View) findViewById(R.id.button_back);

		newButton = (Button) findViewById(R.id.btn_feedback_new);

		listView = (ETListView) findViewById(R.id.listView1);
		pullRefreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.ll_refresh);
		pullRefreshLayout.setHeaderLabels(
				getString(R.string.pull_to_refresh_release_up),
				getString(R.string.pullto_refresh),
				getString(R.string.refreshing));

		backToTopView = (ImageView) findViewById(R.id.imageView_backTop);

		loadingView = (LoadingView) findViewById(R.id.loadingView1);
		noDataView = (LinearLayout) findViewById(R.id.ll_nodata);

		// Adds a header row 1px high. Because of it, ListView positions are offset by
		// getHeaderViewsCount() when mapped back to threadList.
		TextView headerDividerView = new TextView(context);
		AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		headerDividerView.setLayoutParams(headerParams);
		listView.addHeaderView(headerDividerView);

		footerLoadingView = new LoadingViewBottom(context);
		// The spinner stays hidden until a loaded page shows that more can load.
		footerLoadingView.dialogView.setVisibility(View.GONE);
		listView.addFooterView(footerLoadingView);

		pullRefreshLayout.setListView(listView);

		backToTopView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		newButton.setOnClickListener(this);
		// The adapter is set before any data arrives, so FeedBackHandler takes its
		// notifyDataSetChanged branch instead of creating a new adapter.
		adapter = new FeedBackListAdapter(this);
		listView.setAdapter(adapter);
		pullRefreshLayout.setOnRefreshListener(new ListRefreshListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));

		listView.setOnItemClickListener(new ListItemClickListener(this));
		// Registers for CommentStats events; onDestroy unregisters, so events stop reaching the
		// screen once it is destroyed.
		EventBus.getDefault().register(this);
		// 加载首页数据
		loadingView.setVisibility(View.VISIBLE);
		// The loading view stays up until FeedBackHandler hides it or refresh reports a failure.
		threadDataManager.loadFeedbackList(1, ApplicationManager.appContext,
				1, this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.imageView_backTop:
			listView.setSelection(0);
			backToTopView.setVisibility(View.GONE);
			break;
		case R.id.btn_feedback_new:
			Intent intent = new Intent(context,
					LifePublishActivity.class);
			intent.putExtra("flag", 1);
			intent.putExtra("from", 1);
			startActivityForResult(intent, 1000);
			finishWithCallback();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1000 is the publish screen; RESULT_OK shows the loading view and reloads the
		// list from the first page.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			loadingView.setVisibility(View.VISIBLE);
			threadDataManager.loadFeedbackList(1, context, 1, this);
		} else if (requestCode == 2000 && resultCode == deleteResultCode) {
			threadList.remove(selectedPosition);// 删除的位置
			handler.sendEmptyMessage(msgUpdateView);
		}
		// An edit result must carry a bundle whose strResult parses as an integer; a missing
		// bundle or a non-numeric string throws here.
		if (requestCode == 2000 && resultCode == editResultCode) {
			Bundle bundle = data.getBundleExtra("bundle");
			String strResult = bundle.getString("strResult");
			threadList.get(selectedPosition).commentCount = Integer
					.parseInt(strResult);
			handler.sendEmptyMessage(msgUpdateView);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onNotesLoaded(int type, ArrayList<NoteData> threadList,
			int loadedCount, int pageSize) {
		// The paging values are stored before the message is posted, so the handler reads the
		// counts from this same load.
		this.loadedCount = loadedCount;
		this.pageSize = pageSize;
		if (type == typeRefresh) {
			// Only a refresh collapses the pull header; a load-more leaves it as it is.
			pullRefreshLayout.collapseHeader();
			Message message = handler.obtainMessage();
			message.what = msgRefresh;
			// The parameter hides the field of the same name. The handler copies the items into
			// the activity's threadList instead of keeping this list.
			message.obj = threadList;
			handler.sendMessage(message);
		} else if (type == typeLoadMore) {
			Message message = handler.obtainMessage();
			message.what = msgLoadMore;
			message.obj = threadList;
			handler.sendMessage(message);
		}
	}

	@Override
	public final void refresh() {
		loadingView.setVisibility(View.INVISIBLE);
		CalendarUtils.showToast(context,
				context.getString(R.string.load_failed));
		loadingView.setVisibility(View.GONE);
		pullRefreshLayout.collapseHeader();
	}

	/**
	 * FeedBackHandler and DeleteThreadTask use these same numbers as literals.
	 */
	private final int msgRefresh = 1;
	private final int msgLoadMore = 2;
	private final int msgUpdateView = 4;
	private final int msgToast = 5;
	private final int msgDeleteSuccess = 7;
	/**
	 * Created while the activity is constructed on the main thread, so its messages run on that
	 * thread.
	 */
	Handler handler = new FeedBackHandler(this);

	// 帖子被删除后，从列表中移除对应记录
	public void onEvent(CommentStats stats) {
		// Ignores null events and ids of zero or below; only type 2 is acted on.
		if (stats != null && stats.threadId > 0) {
			switch (stats.type) {
			case 2:
				int size = threadList.size();
				// Removes at most the first matching row and then stops, so the size taken before
				// the loop is still correct when the loop ends.
				for (int i = 0; i < size; i++) {
					if (threadList.get(i).noteId == stats.threadId) {
						threadList.remove(i);// 删除的位置
						handler.sendEmptyMessage(msgUpdateView);
						break;
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}
}
