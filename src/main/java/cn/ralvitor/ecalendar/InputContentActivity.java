/*
 * Generic text-entry screen launched for a result under a request code the caller chooses. start
 * opens a multi-line editor with an optional length counter and an allowEmpty flag.
 * startSingleLine opens a one-line editor capped at 20 with a clear button. onCreate reads every
 * extra with a fallback default, lays out the editor for the chosen mode, shows the
 * remaining-length counter and attaches an InputContentWatcher from the same package, which can
 * reach the package-private fields. Ok returns the text under "result" with RESULT_OK, while back
 * returns result code 0.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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

public class InputContentActivity extends EFragmentActivity implements View.OnClickListener {

    private static final String CONTENT_TAG       = "ContentTag";
    private static final String CONTENT_TITLE_TAG = "ContentTitleTag";
    private static final String CONTENT_HINT_TAG  = "ContentHintTag";
    private static final String SINGLE_LINE_TAG   = "SingleLineTag";
    private static final String ALLOW_EMPTY_TAG   = "AllowEmptyTag";
    private static final String MAX_LENGTH_TAG    = "MaxLengthTag";
    Context appContext;
    private Activity               activity;
    private TextView               titleView;
    private View                   backButton;
    ImageView                      okButton;
    ImageView                      clearButton;
    TextView                       maxInputView;
    EditText                       contentEdit;
    private String                 content;
    private String                 hint;
    /**
     * These defaults hold only until onCreate overwrites them from the intent extras.
     */
    boolean                        allowEmpty  = false;
    boolean                        singleLine  = false;
    /**
     * -1 stands for no limit; in multi-line mode any value of 0 or less hides the counter.
     */
    int                            maxLength   = -1;

    public static void start(Activity activity, int id, String content, String hint, int maxLength, boolean allowEmpty) {
        Intent intent = new Intent(activity, InputContentActivity.class);
        intent.putExtra(CONTENT_TAG, content);
        // Both starters pass an empty title, so the title view starts blank.
        intent.putExtra(CONTENT_TITLE_TAG, "");
        intent.putExtra(CONTENT_HINT_TAG, hint);
        intent.putExtra(SINGLE_LINE_TAG, false);
        intent.putExtra(MAX_LENGTH_TAG, maxLength);
        intent.putExtra(ALLOW_EMPTY_TAG, allowEmpty);
        // The id parameter becomes the request code that the caller's onActivityResult receives.
        activity.startActivityForResult(intent, id);
    }

    /**
     * No allowEmpty extra is sent, so onCreate falls back to false, and the length passed is fixed
     * at 20.
     */
    public static void startSingleLine(Activity activity, int id, String content, String hint) {
        Intent intent = new Intent(activity, InputContentActivity.class);
        intent.putExtra(CONTENT_TAG, content);
        intent.putExtra(SINGLE_LINE_TAG, true);
        intent.putExtra(MAX_LENGTH_TAG, 20);
        intent.putExtra(CONTENT_TITLE_TAG, "");
        intent.putExtra(CONTENT_HINT_TAG, hint);
        activity.startActivityForResult(intent, id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = getApplicationContext();
        setContentView(R.layout.activity_input);
        applyStatusBarPadding((RelativeLayout) findViewById(R.id.rl_root));
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        okButton = (ImageView) findViewById(R.id.iv_ok);
        okButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        maxInputView = (TextView) findViewById(R.id.tv_max_input);
        contentEdit = (EditText) findViewById(R.id.et_content);

        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);

        String title = getIntent().getStringExtra(CONTENT_TITLE_TAG);
        titleView.setText(title);
        content = getIntent().getStringExtra(CONTENT_TAG);
        // A missing content extra becomes "", so the length calls below also work when the caller
        // passed null.
        if(content == null)
            content = "";
        // Each getter's default matches the field initializer, so a bare intent gives multi-line
        // mode, no limit and allowEmpty false.
        singleLine = getIntent().getBooleanExtra(SINGLE_LINE_TAG, false);
        maxLength = getIntent().getIntExtra(MAX_LENGTH_TAG, -1);
        hint = getIntent().getStringExtra(CONTENT_HINT_TAG);
        if (hint == null) {
            hint = "";
        }
        allowEmpty = getIntent().getBooleanExtra(ALLOW_EMPTY_TAG, false);

        if (singleLine) {
            // Single-line mode shrinks the editor to a fixed dimension, centers the text
            // vertically, hides the counter and shows the clear button.
            contentEdit.getLayoutParams().height = appContext.getResources().getDimensionPixelSize(R.dimen.memo_tip_height);
            contentEdit.setSingleLine(true);
            contentEdit.setGravity(Gravity.CENTER_VERTICAL);
            maxInputView.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            // In multi-line mode the counter is shown only for a positive maxLength, and the clear
            // button is always hidden.
            maxInputView.setVisibility(maxLength > 0 ? View.VISIBLE : View.GONE);
            clearButton.setVisibility(View.GONE);
        }
        // Computed even when the counter is hidden. For example, maxLength 20 with content "hello"
        // shows "15", while the default -1 with empty content gives "-1" in a hidden view.
        maxInputView.setText(String.valueOf(maxLength - content.length()));
        contentEdit.setText(content);
        contentEdit.setSelection(content.length());
        contentEdit.setHint(hint);
        contentEdit.addTextChangedListener(new InputContentWatcher(this));

        // The starting state depends only on whether the text is empty, not on allowEmpty, so
        // empty starting text leaves ok grey and without a listener even when allowEmpty is true.
        if (!TextUtils.isEmpty(content)) {
            okButton.setImageResource(R.drawable.icon_titlebar_done_black);
            okButton.setOnClickListener(this);
        } else {
            okButton.setImageResource(R.drawable.icon_titlebar_done_grey);
            okButton.setOnClickListener(null);
        }

        CalendarUtils.showKeyboard(contentEdit);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        case R.id.button_back:
            setResult(0);
            hideKeyboard();
            finish();
            break;
        case R.id.iv_ok:
            // Reuses the launching intent, so every original extra comes back along with "result".
            Intent intent = getIntent();
            intent.putExtra("result", contentEdit.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            hideKeyboard();
            activity.finish();
            break;
        case R.id.iv_clear:
            // Clearing goes through setText, so the registered InputContentWatcher is notified
            // just as for a typed edit.
            contentEdit.setText("");
            break;
        }
    }

    private void hideKeyboard() {
        // Runs before finish, while the edit text still has a window token.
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
