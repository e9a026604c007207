/*
 * Shows the user's contact groups in a RecyclerView and keeps that list in step with other
 * screens. Loading is queued on a single-thread executor, new groups arrive as EventBus IndexCount
 * events, and edits or deletions come back through onActivityResult. Each path changes the shared
 * groups list that the adapter renders, then notifies the adapter or swaps in the empty view. The
 * EventBus registration in onCreate is paired with the unregister in onDestroy, which also shuts
 * the executor down.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.holder.IndexCount;
import cn.ralvitor.ecalendar.common.contact.ContactGroupUtil;
import cn.ralvitor.ecalendar.manager.GroupStats;
import cn.ralvitor.ecalendar.manager.db.ContactGroupDao;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
import cn.ralvitor.ecalendar.tools.task.activity.InviteMembersActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.schedule.GroupListAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GroupListActivity extends EFragmentActivity implements View.OnClickListener {
   
    Context context;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    GroupListAdapter adapter;
    ArrayList<ContactGroupBean> groups = new ArrayList<ContactGroupBean>();
    /**
     * One core thread, one maximum thread and an unbounded queue, so load tasks run one at a time
     * in the order loadGroups submits them.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor( 1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    ArrayList<ContactGroupBean> loadedGroups = new ArrayList<ContactGroupBean>();
    int page = 1;
    boolean enabled = true;
    
    private RelativeLayout rootLayout;
    private ImageView backButton;
    private ImageView addButton;
    private ImageView emptyView;
    private boolean dataLoaded = false; 
    Handler handler = new GroupListHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        context = this.getApplicationContext();
        setContentView(R.layout.activity_grouplist);
        EventBus.getDefault().register(GroupListActivity.this);
        
    	rootLayout = (RelativeLayout) findViewById(R.id.rl_grouplist_root);
    	applyStatusBarPadding(rootLayout);
    	
        backButton = (ImageView) rootLayout.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        
        addButton = (ImageView) rootLayout.findViewById(R.id.iv_group_add);
        addButton.setOnClickListener(this);
        
        recyclerView = (RecyclerView) rootLayout.findViewById(R.id.lv_grouplist);
        // The adapter is handed the groups list itself, so every add, remove or reload below must
        // be followed by a notify call before it appears on screen.
        adapter = new GroupListAdapter(context, groups, new GroupListItemClickListener(this));
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new GroupListScrollListener(this));
        
        emptyView = (ImageView) this.findViewById(R.id.iv_empty);
        
        loadGroups(page, true);
    }
    
    @Override
    protected void onDestroy() {
    	EventBus.getDefault().unregister(this);
    	// shutdown lets queued load tasks finish but rejects new ones, so loadGroups must not run
    	// after this point or execute throws RejectedExecutionException.
    	executor.shutdown();
    	super.onDestroy();
    }
    
    /**
     * EventBus calls this on the main thread because of the method name, so the list and views can
     * be touched directly. Only events with index 0 are handled, and their count is read as a
     * group id. For example, count 42 loads group 42 from the database and puts it at the top.
     */
    public void onEventMainThread(IndexCount count) { 
		if (count.index == 0) {
			int groupid = count.getCount();
			Cursor cursor = ContactGroupDao.queryGroupById(
					DatabaseHelper.getInstance(context).getDatabase(), groupid);
			if (null != cursor && cursor.moveToFirst()) {
				ContactGroupBean bean = new ContactGroupBean();
				ContactGroupUtil.loadGroupFromCursor(bean, cursor, context);
				groups.add(0, bean);
			}
			if (null != cursor) {
				cursor.close();
			}

			// The list is shown even when the cursor had no row and nothing was added.
			dataLoaded = true;
			showList();
			adapter.notifyDataSetChanged();
		}
    }
    
    /**
     * Scans linearly and returns the first position whose groupId matches, or -1 when none does.
     */
    private int findGroupIndex(int groupid) {
    	int index = -1;
    	for (int i = 0; i < groups.size(); i ++) {
    		if (groups.get(i).groupId == groupid) {
    			return i;
    		}
    	}
    	return index;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (resultCode == RESULT_OK) {
	    	// Only request 2001 with RESULT_OK is handled. A missing groupid extra reads as -1 and
	    	// is skipped by the checks below; a missing type reads as 0 and falls to default.
	    	if (requestCode == 2001) {
	    		int groupid = data.getIntExtra("groupid", -1);
	    		int type = data.getIntExtra("type", 0);
	    		switch(type) {
	    		// group removed
	    		case 3002:
	    			if (groupid >= 0) {
	    				int index = findGroupIndex(groupid);
	    				if (index != -1) {
		    				groups.remove(index);
		    				// Removing the last group swaps to the empty view instead of
		    				// refreshing an empty list.
		    				if (groups.size() > 0) {
		    					recyclerView.getAdapter().notifyDataSetChanged();
		    				} else {
		    					showEmpty();
		    				}
	    				}
	    			}
	    			break;
	    		// group updated
	    		case 3003:
	    			if (groupid >= 0) {
	    				int index = findGroupIndex(groupid);
	    				if (index != -1) {
	    					Cursor cursor = ContactGroupDao.queryGroupById(DatabaseHelper.getInstance(context).getDatabase(), groupid);
	    					if (null != cursor) {
	    						if (cursor.moveToFirst()) {
	    							// Members are emptied before the row is reloaded into the same
	    							// bean; the row is rebound below even when the cursor had no
	    							// row.
	    							groups.get(index).member.clear();
	    							ContactGroupUtil.loadGroupFromCursor(groups.get(index), cursor, context);
	    						}
	    						cursor.close();
	    					}
	    					recyclerView.getAdapter().notifyItemChanged(index);
	    				}
	    			}
	    			break;
	    		default:
    			break;
	    		}
	    	}
    	}
    }
    
    final void loadGroups(int page, boolean refresh) {
    	loadedGroups.clear();
    	executor.execute(new LoadGroupsTask(this, page, refresh));
    }
    
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch(v.getId()) {
		case R.id.iv_back:
			// The result is set before finishing, so the caller sees RESULT_OK.
			setResult(RESULT_OK);
        	finishWithCallback();
			break;
		case R.id.iv_group_add:
			GroupStats.logEvent("group", "clickAdd");
			InviteMembersActivity.start6(1, this, null, 0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * True when a group with the same id is already listed.
	 */
	final boolean findGroup(ContactGroupBean group) {
		for (ContactGroupBean listed : groups) {
			if (listed.groupId == group.groupId) {
				return true;
			}
		}
		return false;
	}

	final void showEmpty() {
		// showEmpty and showList keep exactly one of the empty image and the list visible.
		emptyView.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
	}
	
	final void showList() {
		emptyView.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
	}

    @Override
    public void onBackPressed() {
    	// setResult has to run before super.onBackPressed finishes the activity, or the caller
    	// would receive the default cancelled result.
    	setResult(RESULT_OK);
    	super.onBackPressed();
    }

    // Scans the groups created earlier than the given one for the same group id.
    static boolean isGroupAdded(GroupListActivity activity, ContactGroupBean bean) {
    	boolean added = false;
    	int i = 0;
    	// Index 0 is read before any size check, so groups must be non-empty. The scan stops on an
    	// id match, at the end of the list, or at the first entry that is not older than bean.
    	// Example: with createTimes 10, 20, 30 and a bean at 25 carrying the third entry's id, the
    	// scan stops at index 2 because 25 > 30 fails, and it returns false.
    	while (bean.createTime > activity.groups.get(i).createTime) {
    		if (bean.groupId == activity.groups.get(i).groupId) {
    			added = true;
    			break;
    		}
    		i++;
    		if (i >= activity.groups.size()) {
    			break;
    		}
    	}
    	return added;
    }
}
