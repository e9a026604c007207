/*
 * List adapter that renders notes by delegating every row to an ItemViewSelector, which picks the
 * row layout from each note's itemType. The owner swaps data in with setNotes and then refreshes
 * the list. getView creates the selector on first use and passes it the activity, the note, this
 * adapter and the compact flag.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.BaseCalendarAdapter;
import cn.ralvitor.ecalendar.ui.adapter.ItemViewSelector;

import java.util.ArrayList;

/**
 * 笔记列表适配器
 *
 */
public final class NoteAdapter extends BaseCalendarAdapter {

    /**
     * After setNotes this holds the caller's list object itself, so edits to that list show up on
     * the next refresh.
     */
    public ArrayList<CalendarEvent> notes;
    private Activity mActivity;
    private ItemViewSelector viewFactory;

    /**
     * Only the constructor assigns this, so every row is built with compact set to false.
     */
    private boolean compact;


    public NoteAdapter(Activity context) {
        notes = new ArrayList<>();
        mActivity = context;
        compact = false;
    }

    public void setNotes(ArrayList<CalendarEvent> list) {
        if (list != null) {
            notes = list;
        }
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int index) {
        return notes.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The row position doubles as the id, so ids shift when notes are inserted or removed.
        return index;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns itemType, which must stay within 0 to 12 for this count.
        return 13;
    }

    @Override
    public int getItemViewType(int position) {
        return notes == null ? -1 : notes.get(position).itemType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int iType = getItemViewType(position);
        if (viewFactory == null) {
            viewFactory = new ItemViewSelector();
        }
        return viewFactory.getView(mActivity, iType, notes.get(position), this, convertView, compact);
    }
}
