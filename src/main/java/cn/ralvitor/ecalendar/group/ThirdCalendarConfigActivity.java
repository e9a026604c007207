/*
 * Shows the list of third-party calendar services. onCreate wires the back button and the list,
 * then starts a load thread that fetches the configs and reports through the handler, which
 * toggles the loading view and fills the adapter. Tapping a row opens the account form for that
 * service.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public class ThirdCalendarConfigActivity extends EFragmentActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private View backButton;
    Context activity;
    LoadingView loadingView;
    ListView listView;
    ThirdCalendarAdapter adapter;
    /**
     * Written by the load thread and read by the item click listener to map a tapped position to
     * its service.
     */
    ArrayList<ThirdCalendarInfo> configs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_third_calendar_config);

        rootLayout = findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);

        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        loadingView = findViewById(R.id.loadingview);
        listView = findViewById(R.id.list_third_calendar);
        listView.setOnItemClickListener(new ThirdCalendarItemClickListener(this));

        // Started only after the list and loading view are assigned, since the handler messages it
        // triggers touch both.
        new ThirdCalendarConfigLoadThread(this).start();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == backButton) {
            finishWithCallback();
        }
    }

    @Override
    protected final void onBackPressedHook() {
        super.onBackPressedHook();
    }

    Handler handler = new ThirdCalendarConfigHandler(this);
}
