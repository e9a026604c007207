/*
 * Lets the user tick contacts to remove from a group. The caller passes the contacts as JSON under
 * "contactlist", and every entry's status is reset to 0 (unticked). The list then feeds
 * GroupDeleteContactAdapter, and item taps go to a GroupDeleteTickListener. Delete gathers the
 * entries whose status is 1 and returns them as JSON under "deleteList".
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public class GroupDeleteContactActivity extends EFragmentActivity implements View.OnClickListener {

    private ImageView backButton;
    private ListView listView;
    private RelativeLayout rootLayout;
    private TextView deleteButton;
    GroupDeleteContactAdapter adapter;
    ArrayList<ContactBean> contacts = new ArrayList<>();
    /**
     * Index 0 is the unticked drawable and index 1 the ticked one, the same values this class uses
     * for status.
     */
    int[] tickIcons = {
            R.drawable.tick_off, R.drawable.tick_on
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_delete_contact);
        // ContactListToken supplies the generic list type, so Gson builds ContactBean elements
        // rather than maps.
        contacts=new Gson().fromJson(getIntent().getStringExtra("contactlist"),new ContactListToken(this).getType());
        // Resetting status clears any value the beans carried from the caller, so only taps made
        // on this screen count as selections.
        for(ContactBean contactBean:contacts) {
            contactBean.status = 0;
        }
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        applyStatusBarPadding(rootLayout);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_delete_list);
        new ArrayList<>();
        new ArrayList<>();
        adapter =new GroupDeleteContactAdapter(this,contacts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GroupDeleteTickListener(this));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                ArrayList<ContactBean> temp = new ArrayList<>();
                for (ContactBean contact : contacts) {
                    if (contact.status == 1) {
                        temp.add(contact);
                    }
                }
                // With nothing ticked, no result is set and the caller gets RESULT_CANCELED.
                // GroupDetailActivity reads "deleteList" for request 1003 and, on a cancel, closes
                // a new group that has no members.
                if (temp.size() > 0) {

                    Gson gson = new Gson();
                    Intent intent = new Intent();
                    intent.putExtra("deleteList", gson.toJson(temp));
                    setResult(RESULT_OK, intent);
                }

                finish();
                break;
        }
    }
}
