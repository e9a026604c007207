/*
 * Runs the memo list screen with a quick-entry panel. A tap on the placeholder input expands an
 * edit panel over a dimming shadow in 300 ms; close, the shadow or the full-edit jump collapse it
 * in 150 ms. The animating flag is set here and cleared by the animation end listeners, and it
 * keeps a second show or hide from starting mid-animation. Saving builds a new memo, stores it,
 * requests a sync and puts it at the top of the list. The list itself is filled by LoadNotesTask
 * and reloaded on every DataChangedEvent. Helper listeners in this package read and write the
 * package-visible fields directly.
 */
package cn.ralvitor.ecalendar.ui.memo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.event.bus.ClearMemoInputEvent;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.TaskUtil;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.tools.notebook.AddEditNoteActivity;
import cn.ralvitor.ecalendar.ui.adapter.ItemViewSelector;

import com.nineoldandroids.animation.ValueAnimator;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

@Instrumented
public final class MemoFragment extends Fragment implements View.OnClickListener {
    /**
     * Placeholder shown while the panel is collapsed; it takes memoEdit's text on collapse and on
     * each view creation.
     */
    private TextView fakeInput;
    private RecyclerView recyclerView;
    TextView fullEdit;
    LinearLayout editContent;
    View contentDivider;
    EditText memoEdit;
    /**
     * True from the start of a show or hide until its end listener clears it; a show or hide
     * requested while it is set is ignored.
     */
    boolean animating;
    ImageView okButton;
    RelativeLayout bottomBar;
    private ImageView closeButton;
    View editShadow;
    View rootView;
    /**
     * Backing list of the adapter, changed on the main thread by LoadNotesTask.onPostExecute and
     * by the save path.
     */
    ArrayList<WeatherEvent> memos;
    /**
     * Application context, used for database, sync and login calls; activity is used where an
     * activity is needed, such as starting screens.
     */
    Context context;
    Activity activity;
    MemoAdapter adapter;
    private ItemViewSelector inputHelper;
    /**
     * Last keyboard state seen by KeyboardLayoutListener; it is reset to false each time the view
     * is created.
     */
    boolean keyboardShown;

    public MemoFragment() {
        this.memos = new ArrayList<>();
        this.animating = false;
        this.keyboardShown = false;
        this.inputHelper = new ItemViewSelector();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.activity = this.getActivity();
        this.context = this.getActivity().getApplicationContext();
        // The root view is inflated once and kept for the fragment's life. So EventBus
        // registration, view lookups, listeners and the first load happen only once, even when the
        // view is created again.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_memo, null);
            EventBus.getDefault().register(this);
            this.fakeInput = (TextView) this.rootView.findViewById(R.id.tv_fake_input);
            this.fakeInput.setOnClickListener(this);
            this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.adapter = new MemoAdapter(this);
            this.recyclerView.setAdapter(this.adapter);
            this.memoEdit = (EditText) this.rootView.findViewById(R.id.et_memo);
            this.memoEdit.addTextChangedListener(new MemoTextWatcher(this));
            (this.editShadow = this.rootView.findViewById(R.id.view_edit_shadow)).setOnClickListener(this);
            (this.fullEdit = (TextView) this.rootView.findViewById(R.id.tv_full_edit)).setOnClickListener(this);
            this.contentDivider = this.rootView.findViewById(R.id.et_content_divider);
            this.editContent = (LinearLayout) this.rootView.findViewById(R.id.ll_et_content);
            this.bottomBar = (RelativeLayout) this.rootView.findViewById(R.id.rl_bottom);
            (this.closeButton = (ImageView) this.rootView.findViewById(R.id.iv_close)).setOnClickListener(this);
            (this.okButton = (ImageView) this.rootView.findViewById(R.id.iv_ok)).setOnClickListener(this);
            // Registered once on the kept root view, so it is not added again on later view
            // creations.
            this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
            this.loadMemos();
        }
        else if (this.rootView.getParent() != null) {
            // the cached view is still attached to the previous container
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        // Each view creation returns to the collapsed state: panel at the tip height and hidden,
        // shadow and bottom bar hidden, and the placeholder showing whatever text memoEdit still
        // holds.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.editContent.getLayoutParams();
        layoutParams.height = this.activity.getResources().getDimensionPixelSize(R.dimen.memo_tip_height);
        this.editContent.setLayoutParams(layoutParams);
        this.fakeInput.setText(this.memoEdit.getText().toString());
        this.editContent.setVisibility(View.GONE);
        this.editShadow.setVisibility(View.GONE);
        this.bottomBar.setVisibility(View.GONE);
        this.keyboardShown = false;
        return this.rootView;
    }

    private void loadMemos() {
        // Each call starts a new task, and each load replaces the whole list when it finishes.
        TaskUtil.executeTask(new LoadNotesTask(this), new Void[0]);
    }

    @Override
	public final void onResume() {
        VdsAgent.onFragmentResume(this);
		super.onResume();
        // Hidden on resume; KeyboardLayoutListener shows it again when the keyboard goes from
        // closed to open.
        this.bottomBar.setVisibility(View.GONE);
    }

    /**
     * Any DataChangedEvent reloads the whole list. It is ignored until onCreateView has built
     * the adapter.
     */
    public final void onEvent(final DataChangedEvent event) {
        if (this.adapter != null) {
            loadMemos();
        }
    }

    /**
     * Empties both the edit field and the placeholder; it is ignored before the views exist.
     */
    public final void onEvent(final ClearMemoInputEvent event) {
        if (this.memoEdit != null && this.fakeInput != null) {
            this.memoEdit.setText("");
            this.fakeInput.setText("");
        }
    }

    @Override
    @Instrumented
    public final void onClick(final View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_fake_input:
                // The divider and full-edit link are shown only when the placeholder's trimmed
                // text is non-empty, and this runs even while animating.
                if (TextUtils.isEmpty(this.fakeInput.getText().toString().trim())) {
                    this.contentDivider.setVisibility(View.GONE);
                    this.fullEdit.setVisibility(View.GONE);
                }
                else {
                    this.contentDivider.setVisibility(View.VISIBLE);
                    this.fullEdit.setVisibility(View.VISIBLE);
                }
                if (!this.animating) {
                    this.animating = true;
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.editContent.getLayoutParams();
                    final int dimensionPixelSize = this.activity.getResources().getDimensionPixelSize(R.dimen.memo_tip_height);
                    // heightSpan is the growth from the tip height to the edit panel height. With
                    // a 48 px tip and a 200 px panel it is 152, so at value 0.5 the height is 124
                    // px.
                    final int heightSpan = this.activity.getResources().getDimensionPixelSize(R.dimen.memo_edit_parent_height) - this.activity.getResources().getDimensionPixelSize(R.dimen.memo_tip_height);
                    final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.addUpdateListener(new ShowAnimUpdateListener(this, layoutParams, dimensionPixelSize, heightSpan));
                    // ShowAnimListener makes the panel and shadow visible at the tip height and
                    // opens the keyboard at the start, then clears animating at the end.
                    animator.addListener(new ShowAnimListener(this, layoutParams, dimensionPixelSize));
                    animator.setDuration(300L);
                    animator.start();
                    return;
                }
                break;
            case R.id.view_edit_shadow:
            case R.id.iv_close:
                this.collapseEditPanel();
                return;
            case R.id.iv_ok:
                // Collapsing first copies the typed text into the placeholder; both are cleared
                // further down once the memo is saved.
                this.collapseEditPanel();
                final ArrayList<WeatherEvent> memos = this.memos;
                final WeatherEvent weatherEvent = new WeatherEvent();
                weatherEvent.lineType = 1;
                weatherEvent.state = 0;
                weatherEvent.isSync = 0;
                weatherEvent.flag = 5;
                // The text is trimmed and HTML-encoded, so "a & b" is stored as "a &amp; b" inside
                // the div and p markup.
                weatherEvent.title = "<div suishen-format=\"limited\"><p>" + TextUtils.htmlEncode(this.memoEdit.getText().toString().trim()) + "<p></div>";
                // One Calendar read fills every time field, so time, txTime and createTime are
                // equal. The fields are YEAR, MONTH (zero-based, hence +1), DAY_OF_MONTH,
                // HOUR_OF_DAY and MINUTE.
                final Calendar instance = Calendar.getInstance();
                weatherEvent.startYear = instance.get(1);
                weatherEvent.startMonth = 1 + instance.get(2);
                weatherEvent.startDate = instance.get(5);
                weatherEvent.startHour = instance.get(11);
                weatherEvent.startMinute = instance.get(12);
                weatherEvent.time = instance.getTimeInMillis();
                weatherEvent.txTime = instance.getTimeInMillis();
                weatherEvent.createTime = weatherEvent.txTime;
                // data is built from an empty media array.
                weatherEvent.data = weatherEvent.toJsonWithMedias(new JSONArray());
                // creatorUid is set only for a logged-in user; otherwise it keeps its default.
                if (LoginManager.isLoggedIn(this.context)) {
                    weatherEvent.creatorUid = SyncPreferences.getInstance(this.context).getUserId();
                }
                CalendarDatabase.getInstance(this.context);
                // The long row id is cast to int and used both for the sync request and for the
                // list entry.
                weatherEvent.id = (int) CalendarDatabase.insertCalendarEvent(weatherEvent);
                SynService.requestSync(this.context, weatherEvent.id, false);
                // strip the markup again for the list item
                weatherEvent.title = CalendarUtils.unescapeHtml(weatherEvent.title.replaceAll("(<.*?>)|\n", ""));
                // The new memo goes to position 0, which matches notifyItemInserted(0) and the
                // scroll to the top.
                memos.add(0, weatherEvent);
                this.fakeInput.setText("");
                this.memoEdit.setText("");
                this.adapter.notifyItemInserted(0);
                this.recyclerView.scrollToPosition(0);
                return;
            case R.id.tv_full_edit:
                // The editor opens with the current date and hour, minute 0, and the typed text as
                // EXTRA_TEXT; at 14:37 it receives hour 14 and minute 0.
                final Intent intent = new Intent(this.activity, AddEditNoteActivity.class);
                final Calendar instance2 = Calendar.getInstance();
                intent.putExtra("type", 1);
                intent.putExtra("year", instance2.get(1));
                intent.putExtra("month", 1 + instance2.get(2));
                intent.putExtra("date", instance2.get(5));
                intent.putExtra("hour", instance2.get(11));
                intent.putExtra("minute", 0);
                intent.putExtra("isFromMemo", true);
                intent.putExtra("android.intent.extra.TEXT", this.memoEdit.getText().toString());
                this.activity.startActivity(intent);
                // Passing 0 for both transitions turns off the animation when switching
                // activities.
                this.activity.overridePendingTransition(0, 0);
                this.collapseEditPanel();
                break;
        }
    }

    @Override
    public final void onDestroy() {
        // Registration happens once in onCreateView, so it is undone here rather than when the
        // view is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Collapses the panel from full height back to the tip height, with the shadow fading from 1
     * to 0 over 150 ms. HideAnimListener hides the keyboard at the start, then hides the panel and
     * clears animating at the end. Does nothing while animating.
     */
    private void collapseEditPanel() {
        if (!this.animating) {
            this.animating = true;
            // Hidden here at once, because the keyboard listener only resets the bar's margin when
            // the keyboard closes and does not hide it.
            this.bottomBar.setVisibility(View.GONE);
            this.fakeInput.setText(this.memoEdit.getText().toString());
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.editContent.getLayoutParams();
            final int dimensionPixelSize = this.activity.getResources().getDimensionPixelSize(R.dimen.memo_tip_height);
            final int heightSpan = this.activity.getResources().getDimensionPixelSize(R.dimen.memo_edit_parent_height) - this.activity.getResources().getDimensionPixelSize(R.dimen.memo_tip_height);
            final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new HideAnimUpdateListener(this, layoutParams, dimensionPixelSize, heightSpan));
            animator.addListener(new HideAnimListener(this));
            animator.setDuration(150L);
            animator.start();
        }
    }

    @Override
	public void onPause() {
        super.onPause();
        // VdsAgent is told of pause, resume, clicks and visibility changes; on pause it is called
        // after super, on resume before.
        VdsAgent.onFragmentPause(this);
    }

    @Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
