package cn.ralvitor.ecalendar.tools.todo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

public class AddEditTodoActivity extends EFragmentActivity implements View.OnClickListener {

	private ImageView closeButton;
	private View moreButton;
	private View saveButton;
	
	private int todoId = -1;

	private LinearLayout rootLayout;
	
	private Calendar calendar;
	
	TodoEditFragment detailFragment;

	EventActionHandler todoManager;
	
	private int year, month, date, hour, minute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_edit_todo);
		todoManager=new EventActionHandler(this);
		
		calendar=Calendar.getInstance();
		year=getIntent().getIntExtra("year", calendar.get(Calendar.YEAR));
		// month is kept 1-based: the default adds one to Calendar.MONTH, so January becomes 1.
		month=getIntent().getIntExtra("month",calendar.get(Calendar.MONTH)+1);
		date=getIntent().getIntExtra("date", calendar.get(Calendar.DAY_OF_MONTH));

		hour=getIntent().getIntExtra("hour", calendar.get(Calendar.HOUR_OF_DAY));
		minute=getIntent().getIntExtra("minute", calendar.get(Calendar.MINUTE));

		todoId=getIntent().getIntExtra("id", -1);
		rootLayout=(LinearLayout)findViewById(R.id.ll_root);
		applyStatusBarPadding(rootLayout);
		closeButton=(ImageView)findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);
		
		moreButton=findViewById(R.id.button_more);
		moreButton.setOnClickListener(this);
		moreButton.setVisibility(todoId==-1?View.GONE:View.VISIBLE);

		saveButton=findViewById(R.id.button_save);
		saveButton.setOnClickListener(this);

        android.support.v4.app.FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        // On a new instance the field is still null here, so the fragment is built from the intent
        // values.
        if (detailFragment == null) {
			detailFragment = TodoEditFragment.newInstance(todoId,year,month,date,hour,minute);
		}
        fTransaction.add(R.id.frameLayout_content, detailFragment);

        fTransaction.disallowAddToBackStack();
        fTransaction.commit();
	}

	AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if(v==closeButton){
			finishWithCallback();
        } else if (v == saveButton) {
	    	// save() is called before finishing; with no fragment, the screen closes without
	    	// saving.
	    	if (detailFragment!=null) {
				detailFragment.save();
			}
            finishWithCallback();
        } else if (v == moreButton) {
			if (detailFragment!=null) {
				CalendarEvent todo = detailFragment.getTodo();
				// finishWithCallback runs from SaveCloseCallback, not here, so the screen stays
				// open until that callback fires.
				todoManager.confirmDelete(todo, new SaveCloseCallback(this), "");
			}
		}
	}

	@Override
	protected final void onBackPressedHook() {
		super.onBackPressedHook();
	}
	
	@Override
	public final boolean isGestureEnabled() {
		// Returning false turns off the base class's gesture handling for this screen.
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		// Back is consumed on ACTION_DOWN and routed to finishWithCallback, the same exit as the
		// close button; all other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finishWithCallback();
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}
}
