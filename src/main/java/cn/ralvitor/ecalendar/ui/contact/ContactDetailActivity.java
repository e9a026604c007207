/*
 * Shows the activity_contact_detail layout and nothing else; a click delivered to this activity
 * only reports the view to the GrowingIO VdsAgent.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.os.Bundle;
import android.view.View;

import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class ContactDetailActivity extends EFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_detail);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
