/*
 * Lets the user set a new account password. The done button trims the input and checks it with
 * CalendarUtils.isValidPassword. An invalid entry gets a toast and an inline error and keeps the
 * keyboard open. A valid one hides the keyboard, sends the password through PasswordManager and
 * shows the loading dialog, and SetPswCallback, attached in onCreate, handles the answer.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.PasswordManager;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class SetPswActivity extends EFragmentActivity implements View.OnClickListener {

    Context context;
    Activity activity;
    private View backButton;
    private View doneButton;
    private EditText passwordInput;
    private ImageView clearView;

    SimpleProgressDialog loadingDialog;

    private PasswordManager passwordUpdater;

    /**
     * Returning false keeps the status bar opaque on this screen.
     */
    @Override
    protected final boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this.getApplicationContext();
        setContentView(R.layout.activity_set_pwd);
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);

        passwordInput = findViewById(R.id.et_pwd);

        clearView = findViewById(R.id.iv_clear_name);
        CalendarUtils.bindClearButton(passwordInput, clearView);

        loadingDialog = new SimpleProgressDialog(activity);

        passwordUpdater = new PasswordManager();
        // The callback must be set before any setPassword call so the server answer has a
        // receiver.
        passwordUpdater.setCallback(new SetPswCallback(this));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.button_back) {
            activity.finish();
        } else if (id == R.id.btn_done) {
            final String password = passwordInput.getText().toString().trim();
            // On failure the method returns early, so no request is sent and the loading dialog
            // stays hidden.
            if (!CalendarUtils.isValidPassword(password)) {
                CalendarUtils.showToast(context, R.string.wrongPwd);
                // The error text is wrapped in a font tag so the inline error is drawn in a fixed
                // dark grey.
                passwordInput.setError(Html.fromHtml("<font color=\"#464646\">" + getResources().getString(R.string.wrongPwd) + "</font>"));
                CalendarUtils.showKeyboard(passwordInput);
                return;
            } else {
                CalendarUtils.hideKeyboard(passwordInput);
            }

            passwordUpdater.setPassword(context, password);
            // The dialog opens after the request starts.
            loadingDialog.show();
        }
    }

}
