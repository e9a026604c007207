/*
 * Shows one feedback post with its comment list and lets the user reply. onCreate wires the views
 * and puts the post header above the comments as a list header. It then either parses post JSON
 * passed in the intent or starts a background fetch by topic id. parseDetail fills the shared
 * PostInfo, and showDetail renders it by media type as inline HTML, an external page, or text with
 * a picture grid. Static helpers let the listener, thread and handler classes reach the activity's
 * private steps, and hasChanged and hasLoaded decide what result goes back to the list screen on
 * leaving.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.DeletePopupMenu;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.holder.CommentStats;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.tools.notebook.FeedbackManager;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.ETWebView;
import cn.ralvitor.ecalendar.ui.base.dialog.PopupMenu;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.base.views.LoadingViewBottom;
import cn.ralvitor.ecalendar.ui.base.views.pull.PullToRefreshRelativeLayout;
import cn.ralvitor.eloader.image.ImageOptions;

import com.growingio.android.sdk.agent.VdsAgent;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackDetailsActivity extends EFragmentActivity {
    /**
     * Result code passed to setResult by setResultForList.
     */
    private final int resultCodeUpdated = 1983;
    private final int requestCodeLogin = 1984;
    String topicId;
    Context appContext;
    View backButton;
    ImageView moreButton;
    View headerView;
    PullToRefreshRelativeLayout pullToRefreshLayout;
    ListView listView;
    CommentAdapter adapter;
    ImageView backTopButton;
    LoadingView loadingView;
    LoadingViewBottom bottomLoadingView;
    TextView nickView;
    TextView cityView;
    TextView descView;
    TextView timeView;
    RelativeLayout titleLayout;
    LinearLayout pictureLayout;
    LinearLayout webViewLayout;
    ETNetworkImageView avatarView;
    private TextView commentCountView;
    int currentPage = 0;
    int visibleEnd = 0;
    ArrayList<Comment> comments = new ArrayList<Comment>();
    /**
     * Formats create_time into the header's time text, using the device's default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    boolean isLoading = false;
    /**
     * A single PostInfo, filled in place by parseDetail and read by showDetail, updateCommentCount
     * and setResultForList.
     */
    PostInfo detail = new PostInfo(this);
    String replyToCommentId = "";
    private String contentText = "", summaryText = "";
    EditText commentInput;
    Button replyButton;
    private RelativeLayout rootLayout;
    private RelativeLayout commentInputLayout;
    CommentStats commentStats = new CommentStats();
    /**
     * Once set, back or finish sends the comment count to the list screen.
     */
    boolean hasChanged = false;
    /**
     * Set by notifyThreadDeleted; it stops finishWithCallback from calling setResultForList.
     */
    boolean hasLoaded = false;
    String commentHint;
    private boolean isPosting = false;
    private View.OnClickListener clickListener = new FeedBackDetailsClickListener(this);
    View.OnClickListener refreshClickListener = new CommentMenuClickListener(this);
    private String objectString;
    private boolean showKeyboard;
    boolean isFirstLoad = true;
    ETWebView webView;
    /**
     * Minimum height given to the web view container, two thirds of AppConfig.pageEnd.
     */
    int maxWebViewHeight;
    PopupMenu shareHelper;
    String[] imagePaths;
    DeletePopupMenu dialogHelper;
    SyncPreferences syncManager;

    private FeedbackManager notebookManager;

    View.OnClickListener imageClickListener = new ImageClickListener(this);
    private final int typeA = 1, typeB = 2, typeC = 3, typeD = 4, typeE = 5, typeF = 6, typeG = 7, typeH = 8, typeI = 9;
    int listTotal;
    int listPage;

    /**
     * onCreate posts message 1 here after parsing a post supplied in the intent.
     */
    Handler updateHandler = new DetailHandler(this);

    /**
     * These static entry points let other classes start work or call private methods; the thread
     * starters return without waiting.
     */
    static void deleteThread(FeedBackDetailsActivity activity) {
        new DeleteThreadThread(activity).start();
    }

    // Fills the header with the post: rich text page, external page, or text with an image grid
    static void showDetail(FeedBackDetailsActivity activity) {
        // The header starts INVISIBLE in onCreate and only shows once a post is rendered.
        activity.headerView.setVisibility(View.VISIBLE);
        activity.avatarView.loadImage2(activity.detail.avatar, R.drawable.app_avatar);
        activity.nickView.setText(activity.detail.nick);
        activity.timeView.setText(activity.detail.createTime);
        activity.cityView.setText(activity.detail.city);
        if (activity.detail.mediaType.equals("RTEXT")) {
            activity.titleLayout.setVisibility(View.VISIBLE);
            activity.descView.setVisibility(View.GONE);
            activity.pictureLayout.setVisibility(View.GONE);
            activity.webViewLayout.setVisibility(View.VISIBLE);
            // The web view is built once and reused, and its client is set only at creation.
            // Whichever branch creates it first decides whether InlineLinkClient or
            // ExternalLinkClient handles its links.
            if (activity.webView == null) {
                activity.webView = new ETWebView(activity.appContext);
                activity.webView.init();
                activity.webViewLayout.setMinimumHeight(activity.maxWebViewHeight);
                activity.webViewLayout.addView(activity.webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                activity.webView.setWebViewClient(new InlineLinkClient(activity));
            }
            // Wraps the post HTML with a device-width viewport and an img max-width of 100% so
            // pictures fit the screen width.
            StringBuffer html = new StringBuffer().append("<html><head>")
                    .append("<meta name=\"viewport\" content=\"initial-scale=1.0,width=device-width\" />")
                    .append("<style>img{max-width:100%;}</style>").append("</head><body>").append(activity.detail.content)
                    .append("</body></html>");
            // The content goes in as UTF-8 HTML with an empty base URL and no history URL.
            activity.webView.loadDataWithBaseURL("", html.toString(), "text/html", "UTF-8", null);
            activity.loadingView.setVisibility(View.GONE);
        } else if (activity.detail.mediaType.equals("EXT_URL")) {
            activity.titleLayout.setVisibility(View.GONE);
            activity.descView.setVisibility(View.GONE);
            activity.pictureLayout.setVisibility(View.GONE);
            activity.webViewLayout.setVisibility(View.VISIBLE);
            if (activity.webView == null) {
                activity.webView = new ETWebView(activity.appContext);
                activity.webView.init();
                activity.webViewLayout.setMinimumHeight(activity.maxWebViewHeight);
                activity.webViewLayout.addView(activity.webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                activity.webView.setWebViewClient(new ExternalLinkClient(activity));
                ETWebView externalWebView = activity.webView;
                ProgressWebChromeClient chromeClient = new ProgressWebChromeClient(activity);
                // A WebView gets its chrome client through VdsAgent.setWebChromeClient; any other
                // type gets it directly.
                if (!(externalWebView instanceof WebView)) {
                    externalWebView.setWebChromeClient(chromeClient);
                } else {
                    VdsAgent.setWebChromeClient((WebView) externalWebView, chromeClient);
                }
            }
            // These two flags are reset on every render, not only when the view is created.
            activity.webView.interceptUrlLoading = false;
            activity.webView.showTitle = false;
            activity.webView.loadUrl(activity.detail.contentUrl);
        } else {
            activity.titleLayout.setVisibility(View.VISIBLE);
            activity.webViewLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(activity.detail.content)) {
                activity.descView.setVisibility(View.VISIBLE);
                activity.descView.setText(activity.detail.content);
            } else {
                activity.descView.setVisibility(View.GONE);
            }
            if (activity.detail.picPaths != null && activity.detail.picPaths.length > 0) {
                int count = activity.detail.picPaths.length;
                int columns;
                int rows;
                // A single picture gets one cell two thirds as tall as it is wide. Two or more
                // pictures use three columns and enough rows to hold them; e.g. 5 pictures give
                // 5/3 + 1 = 2 rows holding indices 0-2 and 3-4.
                if (count < 2) {
                    columns = 1;
                    rows = 1;
                } else {
                    rows = count / 3 + (count % 3 != 0 ? 1 : 0);
                    columns = 3;
                }
                // The cell width is AppConfig.pageStart minus columns*2 + 30 dp, split across the
                // columns. With 3 columns that subtracts 36 dp, so 1080 px less 108 px at 3x
                // density gives 324 px per cell.
                int itemWidth = (AppConfig.pageStart - CalendarUtils.dipToPx((Context) activity, (float) (columns * 2 + 30))) / columns;
                int itemHeight = count == 1 ? itemWidth * 2 / 3 : itemWidth;
                activity.pictureLayout.removeAllViews();
                activity.pictureLayout.setVisibility(View.VISIBLE);
                int margin = CalendarUtils.dipToPx(activity, 1.0F);
                // One LayoutParams is shared by every cell, so all cells get the same size and 1
                // dp margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                params.setMargins(margin, margin, margin, margin);
                for (int row = 0; row < rows; row++) {
                    LinearLayout rowLayout = new LinearLayout(activity);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    for (int column = 0; column < columns; column++) {
                        // Indices step by 3 per row; the break ends the last row early once every
                        // picture is placed.
                        int index = row * 3 + column;
                        if (index >= count) {
                            break;
                        }
                        ETNetworkImageView imageView = new ETNetworkImageView(activity);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        rowLayout.addView(imageView, params);
                        imageView.loadImage2(activity.detail.picPaths[index], -1);
                        // The tag carries the picture's position in picPaths for
                        // imageClickListener.
                        imageView.setTag(Integer.valueOf(index));
                        imageView.setOnClickListener(activity.imageClickListener);
                    }
                    activity.pictureLayout.addView(rowLayout);
                }
            } else {
                activity.pictureLayout.setVisibility(View.GONE);
            }
            activity.loadingView.setVisibility(View.GONE);
        }
        // This runs for every media type, so the count label is refreshed on each render.
        activity.updateCommentCount();
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean markChanged(FeedBackDetailsActivity activity) {
        activity.hasChanged = true;
        return true;
    }

    static boolean markLoaded(FeedBackDetailsActivity activity) {
        activity.hasLoaded = true;
        return true;
    }

    static void startCommentTask(FeedBackDetailsActivity activity, int first, int second) {
        new DeleteReplyThread(activity, first, second).start();
    }

    static void startCommentRequest(FeedBackDetailsActivity activity, Context context, String text, int value) {
        new CommentListFetchThread(activity, context, text, value).start();
    }

    static void sendComment(FeedBackDetailsActivity activity, Context context, String content, String postId, String replyTo) {
        // The loading view is shown before the AddReplyThread starts.
        activity.loadingView.setVisibility(View.VISIBLE);
        new AddReplyThread(activity, context, content, postId, replyTo).start();
    }

    /**
     * requestDetail and applyDetail expose the private fetchDetail and parseDetail to other
     * classes.
     */
    static void requestDetail(FeedBackDetailsActivity activity, String tid) {
        activity.fetchDetail(tid);
    }

    static void applyDetail(FeedBackDetailsActivity activity, String result) {
        activity.parseDetail(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_details);
        appContext = this.getApplicationContext();
        rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout01);
        applyStatusBarPadding(rootLayout);
        // E.g. a pageEnd of 1920 gives 1280.
        maxWebViewHeight = AppConfig.pageEnd * 2 / 3;
        topicId = getIntent().getStringExtra("tid");
        objectString = getIntent().getStringExtra("objstring");
        showKeyboard = getIntent().getBooleanExtra("showSoftKeyboard", false);
        // A missing tid becomes an empty string, so fetchDetail never receives null.
        if (topicId == null)
            topicId = "";
        syncManager = SyncPreferences.getInstance(appContext);
        commentHint = getString(R.string.give_a_comment);
        notebookManager = FeedbackManager.getInstance();
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(clickListener);
        moreButton = (ImageView) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(clickListener);
        pullToRefreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.pull_to_refresh_layout);
        pullToRefreshLayout.setHeaderLabels(getString(R.string.pull_to_refresh_release_up), getString(R.string.pullto_refresh), getString(R.string.refreshing));
        listView = (ListView) findViewById(R.id.listView_show);
        pullToRefreshLayout.setListView(listView);
        pullToRefreshLayout.setOnRefreshListener(new DetailsRefreshListener(this));
        commentInputLayout = (RelativeLayout) findViewById(R.id.rl_comment_input);
        commentInputLayout.setFocusable(true);
        backTopButton = (ImageView) findViewById(R.id.imageView_backTop);
        backTopButton.setOnClickListener(clickListener);
        loadingView = (LoadingView) findViewById(R.id.loadingView1);
        replyButton = (Button) findViewById(R.id.button_reply);
        replyButton.setOnClickListener(clickListener);
        commentInput = (EditText) findViewById(R.id.editText1);
        commentInput.setHint(commentHint);
        headerView = getLayoutInflater().inflate(R.layout.feed_back_details_activity_headview, null);
        nickView = (TextView) headerView.findViewById(R.id.textView_nick);
        cityView = (TextView) headerView.findViewById(R.id.textView_city);
        descView = (TextView) headerView.findViewById(R.id.textView_desc);
        timeView = (TextView) headerView.findViewById(R.id.textView_time);
        avatarView = (ETNetworkImageView) headerView.findViewById(R.id.imageView2);
        avatarView.setScaleMode(ImageOptions.CIRCLE);
        pictureLayout = (LinearLayout) headerView.findViewById(R.id.linearLayout_picture);
        webViewLayout = (LinearLayout) headerView.findViewById(R.id.linearLayout_webview);
        commentCountView = (TextView) headerView.findViewById(R.id.tv_num);
        titleLayout = (RelativeLayout) headerView.findViewById(R.id.linearLayout_title);
        headerView.setVisibility(View.INVISIBLE);
        bottomLoadingView = new LoadingViewBottom(appContext);
        bottomLoadingView.dialogView.setBackgroundResource(R.drawable.blank);
        // A 1 px TextView is added as the first header, so the post header sits directly below it.
        TextView tv = new TextView(this);
        tv.setHeight(1);
        // Headers are added before setAdapter, which Android versions before 4.4 require.
        listView.addHeaderView(tv);
        listView.addHeaderView(headerView);
        listView.setOnScrollListener(new DetailScrollListener(this));
        listView.setOnItemClickListener(new CommentItemClickListener(this));
        commentInput.setOnKeyListener(new ReplyKeyListener(this));
        adapter = new CommentAdapter(this);
        listView.setAdapter(adapter);
        // A post supplied in the intent is parsed here and skips the network fetch; otherwise
        // DetailFetchThread loads it by topicId.
        if (!TextUtils.isEmpty(objectString)) {
            parseDetail(objectString);
            Message msg = updateHandler.obtainMessage();
            msg.what = 1;
            updateHandler.sendMessage(msg);
        } else {
            fetchDetail(topicId);
        }
        if (showKeyboard) {
            CalendarUtils.showKeyboard(commentInput);
        }
    }

    private void fetchDetail(String tid) {
        Thread thread = new DetailFetchThread(this, tid);
        thread.start();
    }

    private void parseDetail(String result) {
        // Any exception is printed and stops the parsing. Fields already set keep their new
        // values, and later ones keep their previous values.
        try {
            JSONObject json = new JSONObject(result);
            detail.mediaType = json.optString("type", "");
            detail.id = json.optInt("id", 0);
            detail.content = json.optString("content", "");
            detail.shareUrl = json.optString("share_link", "");
            detail.location = json.optString("go_out", "");
            detail.city = json.optString("city", "");
            // attachment_address holds a JSON string that is parsed a second time, and its img
            // array becomes picPaths. Without it, picPaths keeps its previous value.
            String attachMent = json.optString("attachment_address", "");
            if (!TextUtils.isEmpty(attachMent)) {
                JSONObject attachMentObj = new JSONObject(attachMent);
                JSONArray array = attachMentObj.optJSONArray("img");
                if (array != null && array.length() > 0) {
                    int imageNum = array.length();
                    detail.picPaths = new String[imageNum];
                    for (int i = 0; i < imageNum; i++) {
                        detail.picPaths[i] = array.getString(i);
                        MLog.d(detail.picPaths[i]);
                    }
                }
            }
            // create_time is read as epoch milliseconds; when it is absent, 0 gives the epoch,
            // which reads 01-01 00:00 in UTC.
            detail.createTime = dateFormat.format(new Date(json.optLong("create_time", 0)));
            // user, cover and stats are optional; a missing object leaves its fields unchanged.
            JSONObject userObject = json.optJSONObject("user");
            if (userObject != null) {
                detail.uid = userObject.optString("uid", "");
                detail.avatar = userObject.optString("avatar", "");
                detail.nick = userObject.optString("nick", "");
            }
            JSONObject coverObject = json.optJSONObject("cover");
            if (coverObject != null) {
                detail.coverUrl = coverObject.optString("url", "");
            }
            JSONObject statsObject = json.optJSONObject("stats");
            if (statsObject != null) {
                detail.commentCount = statsObject.optInt("comments", 0);
            }
            detail.contentUrl = json.optString("ext_url", "");
            // RTEXT posts use their summary as the text and other types use the content;
            // summaryText copies the same value.
            if (detail.mediaType.equals("RTEXT")) {
                detail.summary = json.optString("summary", "");
                contentText = detail.summary;
            } else {
                contentText = json.optString("content", "");
            }
            summaryText = contentText;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Marks the post changed for the list screen and posts the comment count to EventBus. */
    final void notifyCommentChanged() {
        markChanged(this);
        EventBus.getDefault().post(commentStats);
    }

    /** Posts the deletion so the list screen drops the post; the result code set after stays. */
    final void notifyThreadDeleted() {
        markLoaded(this);
        EventBus.getDefault().post(commentStats);
    }

    final void updateCommentCount() {
        // Zero or a negative count shows as 0; only positive counts go through formatCount.
        if (detail.commentCount > 0) {
            commentCountView.setText(CalendarUtils.formatCount(detail.commentCount));
        } else {
            commentCountView.setText("0");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = false;
        // Back is intercepted only when hasChanged. The result is then set and the screen closes
        // through finishWithCallback, which may set it again. Other keys, and back with no change,
        // get the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (hasChanged) {
                setResultForList();
                finishWithCallback();
                back = true;
            }
        }
        if (!back) {
            return super.onKeyDown(keyCode, event);
        } else {
            return back;
        }
    }

    @Override
    public final void finishWithCallback() {
        // Once hasLoaded is set by notifyThreadDeleted, this no longer writes the comment count
        // result.
        if (hasChanged && !hasLoaded) {
            setResultForList();
        }
        super.finishWithCallback();
    }

    @Override
    protected final void onBackPressedHook() {
        super.onBackPressedHook();
        // Hides the soft keyboard after the base back handling.
        CalendarUtils.hideKeyboard(commentInput);
    }

    final void setResultForList() {
        // The result intent names FeedBackListActivity and carries the count as text under
        // strResult inside a bundle extra; e.g. 12 comments give "12".
        Intent intent = new Intent();
        intent.setClass(this, FeedBackListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("strResult", detail.commentCount + "");
        intent.putExtra("bundle", bundle);
        setResult(resultCodeUpdated, intent);
    }
}
