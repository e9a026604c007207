/*
 * Keeps a month list as keyed sections of DayCell rows, flattened into one list for a
 * RecyclerView, and builds weather, note, day-header and event holders for it. setSectionItems
 * inserts or replaces one section at the offset given by the sorted keys. It then sends the
 * narrowest RecyclerView notification it can, using the static MonthFragment.pendingDataId to find
 * a single changed event. Each cell's position field serves as its view type, and onBindItem hands
 * the cell at a position to the caller's binder. The swipe layouts of note and event holders are
 * collected so closeAllItems can shut them together.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeItemHost;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeLayout;
import cn.ralvitor.ecalendar.ui.month.MonthFragment;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public final class MonthAdapter extends SwipeItemHost {
    private Activity activity;
    /**
     * Cached size of items, reported by getItemCount; every path that edits items resets it right
     * after.
     */
    private int count;
    private int itemHeight;
    private int itemWidth;
    private Comparator<Integer> keyComparator = new MonthKeyComparator(this);
    /**
     * Section keys in ascending order. Each key has an entry in itemsByKey, which the offset scan
     * in setSectionItems reads without a null check.
     */
    private ArrayList<Integer> keys = new ArrayList();
    private LayoutInflater inflater;
    /**
     * Flat list of all sections' cells in key order, indexed by adapter position.
     */
    private ArrayList<DayCell> items = new ArrayList();
    private HashMap<Integer, ArrayList<DayCell>> itemsByKey = new HashMap();
    private EventActionHandler manager;
    private int screenHeight;
    private int screenWidth;
    /**
     * Header layout mode passed to MonthHeaderHolder: 1 when the stored version code is 0,
     * otherwise 2.
     */
    private int viewMode;
    private ArrayList<SwipeLayout> swipeLayouts = new ArrayList<>();

    public MonthAdapter(Activity activity, int screenWidth, int screenHeight, int itemWidth, int itemHeight) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.manager = new EventActionHandler(activity);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        if (SettingsManager.getInstance(activity).getVersionCode() == 0) {
            this.viewMode = 1;
        } else {
            this.viewMode = 2;
        }
    }

    /**
     * Returns the list held for the key, or a new empty list that is not stored when the key has
     * no section yet.
     */
    public final ArrayList<DayCell> getItemsForKey(int key) {
        ArrayList<DayCell> result = this.itemsByKey.get(Integer.valueOf(key));
        return result != null ? result : new ArrayList();
    }

    public final void setSectionItems(int key, ArrayList<DayCell> newItems) {
        ArrayList<DayCell> oldItems = new ArrayList(this.items);
        int offset = 0;
        // Position of this section: total size of all sections with a smaller key
        Iterator keyIterator = this.keys.iterator();
        // The scan stops at the first key not below the target, so it depends on keys staying
        // sorted. For example, keys [3, 5] with sizes 4 and 2 give offset 4 for key 4 or key 5.
        while (keyIterator.hasNext()) {
            int current = ((Integer) keyIterator.next()).intValue();
            if (current >= key) {
                break;
            }
            offset += this.itemsByKey.get(Integer.valueOf(current)).size();
        }
        // For a new key, the offset was computed before the key joined keys, so it counts only
        // earlier sections. With keys [3, 5] and key 4 holding 3 cells, the cells go at rows 4 to
        // 6 and notifyItemRangeInserted(4, 3) is sent.
        if (!this.keys.contains(Integer.valueOf(key))) {
            this.keys.add(Integer.valueOf(key));
            // Sorting right after adding keeps the ascending order that later offset scans depend
            // on.
            Collections.sort(this.keys, this.keyComparator);
            this.items.addAll(offset, newItems);
            this.itemsByKey.put(Integer.valueOf(key), newItems);
            this.count = this.items.size();
            notifyItemRangeInserted(offset, newItems.size());
            MLog.d("notifyItemRangeInserted: " + key + " count: " + this.count);
            // Insertions return here, so pendingDataId is left untouched.
            return;
        }
        // For an existing key, its old cells are taken out and the new ones placed at the same
        // offset. This holds because the earlier sections did not change.
        this.items.removeAll(this.itemsByKey.get(Integer.valueOf(key)));
        this.items.addAll(offset, newItems);
        this.itemsByKey.put(Integer.valueOf(key), newItems);
        this.count = this.items.size();
        // Animate only the single event that was just removed, changed or added
        if (MonthFragment.pendingDataId != -1) {
            // Sizes are compared between the snapshot taken on entry and the list now; a
            // pendingDataId of -1 means no single event is pending.
            if (oldItems.size() > this.items.size()) {
                if (oldItems.size() == this.items.size() + 1) {
                    // With exactly one cell fewer, the pending event is looked up in the old list,
                    // where its removed row sat.
                    for (int i = 0; i < oldItems.size(); i++) {
                        DayCell item = oldItems.get(i);
                        if (item.tag instanceof CalendarEvent) {
                            if (((CalendarEvent) item.tag).id == MonthFragment.pendingDataId) {
                                notifyItemRemoved(i);
                                // Rows after the removed one shift up, so they are rebound from i
                                // onward.
                                notifyItemRangeChanged(i, this.count);
                                MLog.d("notifyItemRemoved count: " + this.count);
                                // Clearing the id after a targeted notification keeps a later
                                // reload from animating the same event again.
                                MonthFragment.pendingDataId = -1;
                                return;
                            }
                        }
                    }
                }
            } else if (oldItems.size() >= this.items.size()) {
                for (int i = 0; i < oldItems.size(); i++) {
                    DayCell item = this.items.get(i);
                    if (item.tag instanceof CalendarEvent) {
                        if (((CalendarEvent) item.tag).id == MonthFragment.pendingDataId) {
                            notifyItemChanged(i);
                            MLog.d("notifyItemChanged count: " + this.count);
                            MonthFragment.pendingDataId = -1;
                            return;
                        }
                    }
                }
            } else if (oldItems.size() == this.items.size() - 1) {
                // With one cell more, only the first oldItems.size() rows of the new list are
                // scanned. An event that landed in the last row is not found and falls through to
                // a full refresh.
                for (int i = 0; i < oldItems.size(); i++) {
                    DayCell item = this.items.get(i);
                    if (item.tag instanceof CalendarEvent) {
                        if (((CalendarEvent) item.tag).id == MonthFragment.pendingDataId) {
                            notifyItemInserted(i);
                            MLog.d("notifyItemInserted count: " + this.count);
                            MonthFragment.pendingDataId = -1;
                            return;
                        }
                    }
                }
            }
        }
        // Fallback for size changes other than one, an id not found, or no pending id. In that
        // case pendingDataId keeps its value.
        notifyDataSetChanged();
        MLog.d("notifyDatasetChanged: " + key + " count: " + this.count);
    }

    public final ArrayList<DayCell> getItems() {
        return this.items;
    }

    /**
     * Linear scan for the first cell of the given date; returns 0, the first row, when none
     * matches.
     */
    public final int findPosition(int year, int month, int day) {
        int i = 0;
        while (i < this.items.size()) {
            DayCell holder = this.items.get(i);
            if (day == holder.day && month == holder.month && year == holder.year) {
                return i;
            }
            i++;
        }
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so they move with every insert or removal.
        return (long) position;
    }

    @Override
    public final int getItemCount() {
        return this.count;
    }

    @Override
    public final int getItemViewType(int position) {
        // DayCell.position is the view type: 1 weather, 4 note, 9 day header, anything else an
        // event.
        return this.items.get(position).position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case 1:
                view = this.inflater.inflate(R.layout.life_wearther_card, parent, false);
                holder = new WeatherViewHolder(view, this);
                ((WeatherViewHolder) holder).setMargins(this.screenWidth, this.screenHeight, this.itemWidth, this.itemHeight);
                return holder;
            case 4:
                view = this.inflater.inflate(R.layout.adapter_main_note, parent, false);
                holder = new ScheduleViewHolder(view, this);
                ((ScheduleViewHolder) holder).setListener(this.manager);
                ((ScheduleViewHolder) holder).setMargins(this.screenWidth, this.screenHeight, this.itemWidth, this.itemHeight);
                // Registered so closeAllItems can close it. Entries are only ever added, one per
                // note or event holder created.
                this.swipeLayouts.add(((ScheduleViewHolder) holder).swipeLayout);
                return holder;
            case 9:
                view = this.inflater.inflate(R.layout.main_data_header, parent, false);
                holder = new MonthHeaderHolder(view, this);
                ((MonthHeaderHolder) holder).setDateInfo(this.screenWidth, this.screenHeight, this.itemWidth, this.itemHeight, this.viewMode);
                return holder;
            default:
                view = this.inflater.inflate(R.layout.adapter_main_event, parent, false);
                holder = new SwipeEventHolder(view, this);
                ((SwipeEventHolder) holder).setEventManager(this.manager);
                ((SwipeEventHolder) holder).setPositionInfo(this.screenWidth, this.screenHeight, this.itemWidth, this.itemHeight);
                this.swipeLayouts.add(((SwipeEventHolder) holder).swipeLayout);
                return holder;
        }
    }

    /** 收起所有已滑开的菜单（列表开始拖动时） */
    public final void closeAllItems() {
        for (SwipeLayout swipeLayout : this.swipeLayouts) {
            swipeLayout.close();
        }
    }

    @Override
    public final void onBindItem(int position, ItemBinder binder) {
        // The binder gets the cell at that adapter position in the flat list.
        binder.bind(position, this.items.get(position));
    }
}
