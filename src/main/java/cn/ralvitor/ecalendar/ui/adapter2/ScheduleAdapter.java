/*
 * Holds an agenda list as keyed sections of DayCell rows, flattened into one list for a
 * RecyclerView. setSections applies every section in a SparseArray in ascending key order,
 * inserting new keys or replacing existing ones at the offset given by the sorted keys. When the
 * static ScheduleFragment.causeId names the one event that changed, it sends a single-row
 * notification instead of a full refresh. requestReset makes the next setSections clear all
 * sections first. The date listener given to the constructor is passed to day-header and event
 * holders so their taps report the chosen day.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeItemHost;
import cn.ralvitor.ecalendar.ui.schedule.ScheduleFragment;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public final class ScheduleAdapter extends SwipeItemHost {
    private Activity activity;
    private int count;
    private Comparator<Integer> keyComparator = new ScheduleKeyComparator(this);
    private ArrayList<Integer> keys = new ArrayList();
    private LayoutInflater inflater;
    private ArrayList<DayCell> items = new ArrayList();
    private HashMap<Integer, ArrayList<DayCell>> itemsByKey = new HashMap();
    private EventActionHandler manager;
    /**
     * Set by requestReset and consumed by the next setSections call, which clears first and then
     * sets it back to false.
     */
    private boolean needsReset = false;
    private OnDateClickListener listener;

    public ScheduleAdapter(Activity activity, OnDateClickListener listener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.manager = new EventActionHandler(activity);
        this.listener = listener;
    }

    public final void setSections(SparseArray<ArrayList<DayCell>> sections) {
        // The clear is announced with notifyDataSetChanged before any section is added, so the
        // range inserts that follow start from an empty list.
        if (this.needsReset) {
            this.items.clear();
            this.itemsByKey.clear();
            this.keys.clear();
            this.count = 0;
            notifyDataSetChanged();
            this.needsReset = false;
        }
        sectionLoop:
        for (int i = 0; i < sections.size(); i++) {
            int key = sections.keyAt(i);
            ArrayList<DayCell> newItems = sections.valueAt(i);
            // A snapshot is taken per section, so the size comparisons below reflect only this
            // section's change.
            ArrayList<DayCell> oldItems = new ArrayList(this.items);
            // Position of this section: total size of all sections with a smaller key
            Iterator keyIterator = this.keys.iterator();
            int offset = 0;
            while (keyIterator.hasNext()) {
                int current = ((Integer) keyIterator.next()).intValue();
                if (current >= key) {
                    break;
                }
                // Keys [10, 20] with sizes 3 and 5 give offset 8 for key 25; every key has a map
                // entry because both are added together below.
                offset += this.itemsByKey.get(Integer.valueOf(current)).size();
            }
            // A new key is inserted as one range with no targeted lookup, so causeId stays set.
            if (!this.keys.contains(Integer.valueOf(key))) {
                this.keys.add(Integer.valueOf(key));
                // Sorting at once keeps keys ascending for the offset scans of later sections.
                Collections.sort(this.keys, this.keyComparator);
                this.items.addAll(offset, newItems);
                this.itemsByKey.put(Integer.valueOf(key), newItems);
                this.count = this.items.size();
                notifyItemRangeInserted(offset, newItems.size());
                MLog.d("notifyItemRangeInserted: " + key + " count: " + this.count);
            } else {
                // The key's old cells come out and the new ones go in at the same offset.
                this.items.removeAll(this.itemsByKey.get(Integer.valueOf(key)));
                this.items.addAll(offset, newItems);
                this.itemsByKey.put(Integer.valueOf(key), newItems);
                this.count = this.items.size();
                // Animate only the single event that was just removed, changed or added
                if (ScheduleFragment.causeId != -1) {
                    // With one cell fewer, the event is searched in the snapshot where its row
                    // was, and rows from there on are rebound after the removal.
                    if (oldItems.size() > this.items.size()) {
                        if (oldItems.size() == this.items.size() + 1) {
                            int j = 0;
                            while (j < oldItems.size()) {
                                DayCell item = oldItems.get(j);
                                if (item.tag instanceof CalendarEvent && ((CalendarEvent) item.tag).id == ScheduleFragment.causeId) {
                                    notifyItemRemoved(j);
                                    notifyItemRangeChanged(j, this.count);
                                    MLog.d("notifyItemRemoved count: " + this.count);
                                    // Because causeId is cleared on the first match, only one
                                    // section per change gets a targeted notification; other
                                    // replaced sections get a full refresh.
                                    ScheduleFragment.causeId = -1;
                                    // Skips to the next section instead of reaching notifyDataSetChanged below.
                                    continue sectionLoop;
                                }
                                j++;
                            }
                        }
                    } else if (oldItems.size() >= this.items.size()) {
                        for (int j = 0; j < oldItems.size(); j++) {
                            DayCell item = this.items.get(j);
                            if (item.tag instanceof CalendarEvent && ((CalendarEvent) item.tag).id == ScheduleFragment.causeId) {
                                notifyItemChanged(j);
                                MLog.d("notifyItemChanged count: " + this.count);
                                ScheduleFragment.causeId = -1;
                                continue sectionLoop;
                            }
                        }
                    } else if (oldItems.size() == this.items.size() - 1) {
                        for (int j = 0; j < oldItems.size(); j++) {
                            DayCell item = this.items.get(j);
                            if (item.tag instanceof CalendarEvent && ((CalendarEvent) item.tag).id == ScheduleFragment.causeId) {
                                notifyItemInserted(j);
                                MLog.d("notifyItemInserted count: " + this.count);
                                ScheduleFragment.causeId = -1;
                                continue sectionLoop;
                            }
                        }
                    }
                }
                // Fallback for other size changes, an id not found, or a causeId of -1.
                notifyDataSetChanged();
                MLog.d("notifyDatasetChanged: " + key + " count: " + this.count);
            }
        }
    }

    public final ArrayList<DayCell> getItems() {
        return this.items;
    }

    /**
     * Returns the first row of the given date, or 0 when none matches.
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

    /**
     * Like findPosition but ignores the day, giving the first row of the month, or 0 when none
     * matches.
     */
    public final int findMonthPosition(int year, int month) {
        int i = 0;
        while (i < this.items.size()) {
            DayCell holder = this.items.get(i);
            if (month == holder.month && year == holder.year) {
                return i;
            }
            i++;
        }
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they shift with any insert or removal.
        return (long) position;
    }

    @Override
    public final int getItemCount() {
        return this.count;
    }

    @Override
    public final int getItemViewType(int position) {
        // DayCell.position acts as the view type: 1 weather, 4 note, 8 empty day, 9 day header,
        // others events.
        return this.items.get(position).position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case 1:
                view = this.inflater.inflate(R.layout.adapter_main_wearther_for_time_list, parent, false);
                holder = new WeatherViewHolder(view, this);
                break;
            case 4:
                view = this.inflater.inflate(R.layout.adapter_main_note_new_for_time_list, parent, false);
                holder = new ScheduleViewHolder(view, this);
                ((ScheduleViewHolder) holder).setListener(this.manager);
                break;
            case 8:
                view = this.inflater.inflate(R.layout.adapter_item_agenda_empty, parent, false);
                // Empty-day rows get neither the adapter nor a listener, unlike the other types.
                holder = new EventDayHolder(view);
                break;
            case 9:
                view = this.inflater.inflate(R.layout.adapter_main_data_header_for_time_list, parent, false);
                holder = new DayViewHolder(view);
                ((DayViewHolder) holder).setListener(this.listener);
                break;
            default:
                view = this.inflater.inflate(R.layout.adapter_main_event_new_for_time_list, parent, false);
                holder = new SwipeEventHolder(view, this);
                ((SwipeEventHolder) holder).setEventManager(this.manager);
                ((SwipeEventHolder) holder).setDateSelectListener(this.listener);
                break;
        }
        return holder;
    }

    @Override
    public final void onBindItem(int position, ItemBinder binder) {
        binder.bind(position, this.items.get(position));
    }

    /**
     * Only sets the flag; nothing changes until setSections runs.
     */
    public final void requestReset() {
        this.needsReset = true;
    }
}
