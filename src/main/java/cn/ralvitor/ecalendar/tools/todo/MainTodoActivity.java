package cn.ralvitor.ecalendar.tools.todo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class MainTodoActivity extends EFragmentActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private LinearLayout todoListContainer;
    private TodoListView todoView;

    private View backButton;
    private View addButton;

    public static void start(Context c) {
        c.startActivity(new Intent(c, MainTodoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_main);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);

        todoListContainer=(LinearLayout)findViewById(R.id.layout_maintodoview);
        todoView=new TodoListView(this);
        // -1 is MATCH_PARENT for both width and height.
        todoListContainer.addView(todoView, new LinearLayout.LayoutParams(-1, -1));

        backButton=findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        addButton=findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        
        
    }
	
	@Override
	protected void onResume() {
		super.onResume();

		todoView.loadTodos();

	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == backButton) {
			finish();
		} else if (v==addButton) {
			// No extras are passed, so the editor falls back to the current date and time and to
			// id -1.
			startActivity(new Intent(this, AddEditTodoActivity.class));
		}
	}
	
}
