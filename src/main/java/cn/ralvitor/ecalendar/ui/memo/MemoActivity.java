/*
 * Hosts the memo screen: it lays out a fragment container, pads the root for the status bar and
 * adds one MemoFragment.
 */
package cn.ralvitor.ecalendar.ui.memo;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import im.ecloud.ecalendar.pro.R;

public class MemoActivity extends EFragmentActivity {
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);

		ViewGroup rootView = (ViewGroup) findViewById(R.id.rootView);
		applyStatusBarPadding(rootView);

		// After recreation the fragment manager restores the fragment itself, so adding one here
		// again would stack a second copy.
		if (savedInstanceState == null) {
			MemoFragment fragment = new MemoFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fl_content, fragment);
			transaction.commit();
		}
	}
}
