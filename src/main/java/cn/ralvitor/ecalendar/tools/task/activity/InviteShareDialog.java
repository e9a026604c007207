/*
 * Shows an invite share sheet that fills the screen and offers three targets. Each target click
 * passes the stored title and content to CalendarUtils.shareInvite with its own code, then
 * dismisses the dialog. Unless setShareInfo is called first, empty strings are shared. A tap on
 * the root view or outside the dialog also dismisses it.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public final class InviteShareDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private LinearLayout contactLayout;
    private TextView contactText;
    /**
     * Empty until setShareInfo replaces it.
     */
    private String content = "";
    private SimpleProgressDialog linkHelper;
    private View rootView;
    private String title = "";
    private LinearLayout wxPyLayout;
    private LinearLayout wxPyqLayout;

    public InviteShareDialog(Activity activity) {
        super(activity, R.style.transcutestyle);
        this.activity = activity;
        this.rootView = this.activity.getLayoutInflater().inflate(R.layout.dialog_invite, null);
        setContentView(this.rootView);
        this.rootView.setOnClickListener(new DialogDismissClickListener(this));
        // Both -1 values are MATCH_PARENT, so the root view fills the window and taps that miss a
        // target reach the dismiss listener.
        getWindow().setLayout(-1, -1);
        this.wxPyqLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_wx_pyq);
        this.wxPyqLayout.setOnClickListener(this);
        this.wxPyLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_wx_py);
        this.wxPyLayout.setOnClickListener(this);
        this.contactLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_contact);
        this.contactLayout.setOnClickListener(this);
        this.contactText = (TextView) this.rootView.findViewById(R.id.tv_contact);
        // The contact target is labelled with the SMS string.
        this.contactText.setText(R.string.sms);
        this.linkHelper = new SimpleProgressDialog(this.activity);
        this.linkHelper.setTip(this.activity.getString(R.string.get_invite_link));
        setCanceledOnTouchOutside(true);
    }

    public final void setShareInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The codes passed are 1 for ll_wx_pyq, 0 for ll_wx_py and 2 for ll_contact; shareInvite
        // decides what each code selects.
        switch (v.getId()) {
            case R.id.ll_wx_pyq:
                CalendarUtils.shareInvite(this.activity, this.title, this.content, 1);
                dismiss();
                return;
            case R.id.ll_wx_py:
                CalendarUtils.shareInvite(this.activity, this.title, this.content, 0);
                dismiss();
                return;
            case R.id.ll_contact:
                CalendarUtils.shareInvite(this.activity, this.title, this.content, 2);
                dismiss();
                return;
            // Other ids do nothing.
            default:
                return;
        }
    }
}
