/*
 * Shows a list of countries with a letter side bar for picking a country code. onCreate wires the
 * list, side bar and back button to separate listener classes and starts CountryCodeLoadTask
 * through TaskUtil. refreshCountryList sizes the side bar to its letters and binds or refreshes
 * the adapter from the countries field; it touches views, so it must run on the UI thread.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.manager.TaskUtil;
import cn.ralvitor.ecalendar.manager.db.CountryInfo;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.stickylist.ExpandableStickyListHeadersListView;
import cn.ralvitor.ecalendar.ui.contact.SideBar;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public class CountryCodeActivity extends EFragmentActivity {
    ExpandableStickyListHeadersListView listView;
    CountryCodeAdapter adapter;
    ArrayList<CountryInfo> countries;
    ArrayList<String> codes = new ArrayList<>();
    SideBar sideBar;
    Context appContext;

    // 调整索引栏高度并绑定或刷新国家列表
    static void refreshCountryList(CountryCodeActivity activity) {
        // With fewer than 16 letters the bar is set to 120 pixels per letter, so 10 letters give a
        // height of 1200; with 16 or more, the layout height is left unchanged.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.sideBar.getLayoutParams();
        if (activity.sideBar.letters.size() < 16) {
            layoutParams.height = activity.sideBar.letters.size() * 120;
            activity.sideBar.setLayoutParams(layoutParams);
        }
        activity.sideBar.invalidate();
        // The adapter is built from countries on the first call; later calls only call
        // notifyDataSetChanged on that same adapter.
        if (activity.adapter == null) {
            activity.adapter = new CountryCodeAdapter(activity.getApplicationContext(), activity.countries);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this.getApplicationContext();
        setContentView(R.layout.activity_country_code);
        applyStatusBarPadding((ViewGroup) findViewById(R.id.root_layout));

        listView = (ExpandableStickyListHeadersListView) findViewById(R.id.lv_country);
        listView.setOnItemClickListener(new CountryCodeItemClickListener(this));
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setOnLetterChangedListener(new CountryCodeLetterListener(this));
        findViewById(R.id.button_back).setOnClickListener(new CountryCodeCloseListener(this));
        TaskUtil.executeTask(new CountryCodeLoadTask(this));
    }
}
