/*
 * Hands an incoming send, insert or edit request to AddTaskActivity, then closes. It does this by
 * retargeting the launching intent itself, so the action, type and extras reach the task editor
 * unchanged.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.os.Bundle;

import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

public class AcceptShareActivity extends EFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String type = getIntent().getType();  
        String action = getIntent().getAction();  
		//Action为send时可以发送多种方式带来的请求       
        if (Intent.ACTION_SEND.equals(action) && type != null) {     
        	Intent intent = getIntent();
			intent.setClass(this, AddTaskActivity.class);
			startActivity(intent);
        }else if (Intent.ACTION_INSERT.equals(action)  
                        || Intent.ACTION_EDIT.equals(action)) {  
        	Intent intent = getIntent();
			intent.setClass(this, AddTaskActivity.class);
			startActivity(intent);
        }
        // finish() runs on every path, so this activity never stays on screen.
        finish();
	}

	

}
