package cn.ralvitor.ecalendar.tools.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

/**
 * Full-screen search over events, notes, to-dos, birthdays, alarms and the device calendar,
 * with the saved keyword history. The whole screen is a SearchBarView; its cancel goes back.
 */
public class SearchAllDataActivity extends EFragmentActivity {

    private SearchBarView searchBarView;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchAllDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchBarView = new SearchBarView(this, this, new SearchActivityHolder(this));
        searchBarView.setBackListener(new BackPressListener(this));
        setContentView(searchBarView);
    }

    @Override
    protected void onDestroy() {
        searchBarView.cancelPendingMessages();
        super.onDestroy();
    }
}
