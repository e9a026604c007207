/*
 * Sets up a new-friends screen: onCreate inflates the layout, looks up its views, registers this
 * activity as click listener for the close and clean buttons, and pads the root for the status
 * bar, and a click on the close button finishes the activity.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public class NewFriendsActivity extends EFragmentActivity implements View.OnClickListener {
    private ViewGroup rootLayout;
    private Activity activity;
    private Context context;
    private ImageView closeButton;
    private TextView cleanButton;
    private ListView friendsList;
    private ArrayList<ContactBean> friends=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends);
        // Assigns the commonData field inherited from EFragmentActivity.
        commonData = cn.ralvitor.ecalendar.common.CalendarPrefs.getInstance(this);
        activity = this;
        context = getApplicationContext();
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        cleanButton = (TextView) findViewById(R.id.tv_clean);
        cleanButton.setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        friendsList = (ListView) findViewById(R.id.lv_friends);
        // Runs after setContentView and the lookup, since rootLayout must already be found.
        applyStatusBarPadding(rootLayout);
    }

    /**
     * Returns false for the base activity's gesture switch.
     */
    @Override
    public final boolean isGestureEnabled() {
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clicks are told apart by view id; any id without a case here is ignored.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }
}
