/*
 * Hosts the contact screen inside the shared fragment-container layout. start launches it with an
 * explicit intent. On first creation onCreate puts a ContactFragment into fl_content, and the
 * close button is wired to a ContactFinishClickListener built with this activity.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import im.ecloud.ecalendar.pro.R;

public class ContactActivity extends EFragmentActivity {

    private View closeButton;
    private Context context;
    Activity activity;

    public static void start(Context context) {
        Intent intent = new Intent(context, ContactActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        this.context = getApplicationContext();
        setContentView(R.layout.activity_fragment_container);
        applyStatusBarPadding((ViewGroup) findViewById(R.id.rootView));
        // Only a fresh start adds the fragment: after a recreation the fragment manager restores
        // the one added before, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ContactFragment fragment = new ContactFragment();
            android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_content, fragment);
            fragmentTransaction.commit();
        }
        this.closeButton = findViewById(R.id.btn_close);
        this.closeButton.setOnClickListener(new ContactFinishClickListener(this));
    }
}
