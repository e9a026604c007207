/*
 * Shows a list of strings in a dialog styled no_background_dialog. setItems copies the given array
 * into items and builds a fresh ListView whose ListDialogAdapter reads that list. It then sets
 * that ListView as the content view, 280 dp wide. Any touch that reaches the dialog itself cancels
 * it.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public final class ListDialog extends Dialog {
    Context context;
    public ListView listView;
    public ArrayList<String> items = new ArrayList<String>();
    
    public ListDialog(Context con) {
        super(con, R.style.no_background_dialog);
        context = con;
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        cancel();
        return super.onTouchEvent(event);
    }
    
    public final void setItems(String[] objects, AdapterView.OnItemClickListener listener) {
        int i = 0;
        // Each call replaces the list rather than appending to it, and a null array throws at
        // objects.length.
        items = new ArrayList<String>();
        for (i = 0; i < objects.length; i++) {
            items.add(objects[i]);
        }
        listView = new ListView(context);
        listView.setSelector(R.drawable.blank);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setDivider(context.getResources().getDrawable(R.drawable.list_bg_sel));
        listView.setDividerHeight(1);
        listView.setBackgroundResource(R.drawable.words_bg);
        listView.setAdapter(new ListDialogAdapter(this));
        listView.setOnItemClickListener(listener);
        // The height of -1 is MATCH_PARENT, and dipToPx converts the 280 dp width for the current
        // screen density.
        setContentView(listView, new LinearLayout.LayoutParams(CalendarUtils.dipToPx(getContext(), 280.0F), -1));
    }
}
