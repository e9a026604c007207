/*
 * Hosts the category list screen: it inflates a container layout, pads the root for the status bar
 * and places one CategoryFragment in the content frame.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.os.Bundle;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import im.ecloud.ecalendar.pro.R;

public class CategoryActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        applyStatusBarPadding((ViewGroup) findViewById(R.id.rootView));
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the earlier fragment, and adding here too would stack a second copy.
        if (savedInstanceState == null) {
            CategoryFragment fragment = new CategoryFragment();
            android.support.v4.app.FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(R.id.fl_content, fragment);
            fragmentManager.commit();
        }
    }
}
