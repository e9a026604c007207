/*
 * Screen for editing a task's text and a two-state priority, returning both through an activity
 * result. start packs the text and priority into extras and launches this screen for a result with
 * request code 444. onCreate reads them back, prefills the edit text, highlights the matching
 * priority button and attaches a TaskTitleWatcher. The priority buttons only change local state.
 * Ok writes "result" and "prio" into the launching intent with RESULT_OK, while back returns
 * result code 0 with no data.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class EditTaskTitleAndPrioActivity extends EFragmentActivity implements View.OnClickListener {

    private static final String CONTENT_TAG = "ContentTag";
    private static final String TASK_PRIO_TAG = "TaskPrioTag";
    private Context appContext;
    private Activity               activity;
    private View                   backButton;
    ImageView                      okButton;
    EditText                       contentEdit;
    private String                 content;
    private int                    prio;
    private TextView               normalPrioButton;
    private TextView               urgentPrioButton;

    /**
     * The caller receives the outcome in onActivityResult under request code 444. content must be
     * non-null, because onCreate calls content.length() on it.
     */
    public static void start(Activity activity, String content, int prio) {
        Intent intent = new Intent(activity, EditTaskTitleAndPrioActivity.class);
        intent.putExtra(CONTENT_TAG, content);
        intent.putExtra(TASK_PRIO_TAG, prio);
        activity.startActivityForResult(intent, 444);
    }

    @Override
    protected final boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = getApplicationContext();
        setContentView(R.layout.activity_edit_title_prio);
        applyStatusBarPadding((RelativeLayout) findViewById(R.id.rl_root));
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        okButton = (ImageView) findViewById(R.id.iv_ok);
        okButton.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_content);
        content = getIntent().getStringExtra(CONTENT_TAG);
        // A missing extra defaults to 0, which updatePrioButtons shows as normal priority.
        prio = getIntent().getIntExtra(TASK_PRIO_TAG, 0);
        urgentPrioButton = (TextView) findViewById(R.id.tv_prio_urgent);
        urgentPrioButton.setOnClickListener(this);
        normalPrioButton = (TextView) findViewById(R.id.tv_prio_normal);
        normalPrioButton.setOnClickListener(this);
        updatePrioButtons();

        contentEdit.setText(content);
        // Puts the cursor after the prefilled text; this needs the content extra to be non-null.
        contentEdit.setSelection(content.length());
        contentEdit.setHint(R.string.add_task_hint);
        contentEdit.addTextChangedListener(new TaskTitleWatcher(this));

        // Overrides the listener set earlier: with empty starting text, ok shows the grey icon and
        // its listener is removed, so tapping it does nothing.
        if (!TextUtils.isEmpty(content)) {
            okButton.setImageResource(R.drawable.icon_titlebar_done_black);
            okButton.setOnClickListener(this);
        } else {
            okButton.setImageResource(R.drawable.icon_titlebar_done_grey);
            okButton.setOnClickListener(null);
        }
        CalendarUtils.showKeyboard(contentEdit);
    }

    /**
     * Only prio == 1 highlights the urgent button; every other value, such as 0, highlights the
     * normal button instead.
     */
    private void updatePrioButtons() {
        if (prio == 1) {
            urgentPrioButton.setBackgroundResource(R.drawable.shape_emergency_btn);
            normalPrioButton.setBackgroundResource(R.drawable.shape_prio_btn);
        } else {
            urgentPrioButton.setBackgroundResource(R.drawable.shape_prio_btn);
            normalPrioButton.setBackgroundResource(R.drawable.shape_normal_btn);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Forwards the click to the GrowingIO agent before this screen handles it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.button_back:
                // 0 equals Activity.RESULT_CANCELED, and no data intent is attached.
                setResult(0);
                hideKeyboard();
                finish();
                break;
            case R.id.iv_ok:
                // Reuses the launching intent, so the returned data still carries the ContentTag
                // and TaskPrioTag extras next to "result" and "prio".
                Intent intent = getIntent();
                intent.putExtra("result", contentEdit.getText().toString());
                intent.putExtra("prio", prio);
                // -1 equals Activity.RESULT_OK; the caller reads the edited text from "result" and
                // the chosen priority from "prio".
                setResult(-1, intent);
                hideKeyboard();
                activity.finish();
                break;
            case R.id.tv_prio_urgent:
                // Switching priority only updates the field and the backgrounds; the caller sees
                // the new value only if ok is pressed afterwards.
                prio = 1;
                updatePrioButtons();
                break;
            case R.id.tv_prio_normal:
                prio = 0;
                updatePrioButtons();
                break;
        }
    }

    private void hideKeyboard() {
        // Uses the edit text's window token, so it is called before finish while the view is still
        // attached.
        CalendarUtils.hideKeyboard(appContext, contentEdit.getWindowToken());
    }

    /**
     * Adds nothing beyond the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
