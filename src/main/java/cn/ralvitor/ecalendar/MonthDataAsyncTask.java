/*
 * Loads one month of day cells in the background, then notifies ApplicationManager's month
 * listeners on the UI thread. doInBackground locks the manager, lets it prepare the passed list
 * and resets the cell builder with it. It reads the month from the list's eighth cell and, when
 * the system-calendar setting is on, merges that month's cached data into the list. onPostExecute
 * then picks listeners by type and passes them the year and month it read.
 */
package cn.ralvitor.ecalendar;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.common.CalendarDataCache;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.MonthCellBuilder;

import java.util.ArrayList;

/**
 * AsyncTask that loads calendar data for a month and notifies the
 * manager's listeners when done.
 */
public final class MonthDataAsyncTask extends AsyncTask {
    private static final int TYPE_DEFAULT = -1;

    /**
     * Selects which listeners onPostExecute notifies; both constructors leave it at TYPE_DEFAULT,
     * which calls firstListener.
     */
    private int type = TYPE_DEFAULT;
    private int mode;                    // Mode parameter (0 or 1 for type 0 dispatch).
    private ArrayList<CalendarDayBean> data = null;
    /**
     * Set from the list during loading; they stay 0 if loading fails before they are read, and
     * listeners then receive 0 and 0.
     */
    int year = 0;
    int month = 0;
    private String tag = "";

    final ApplicationManager manager;

    /** Creates a default MonthDataAsyncTask (type -1). */
    public MonthDataAsyncTask(ApplicationManager manager) {
        this.manager = manager;
        this.type = TYPE_DEFAULT;
    }

    /** Creates a tagged MonthDataAsyncTask (type -1). */
    public MonthDataAsyncTask(ApplicationManager manager, String tag) {
        this.manager = manager;
        this.tag = tag;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The array is the one passed to execute, such as WeekDataLoader's single-element array;
        // only its first list is used.
        return this.loadMonthData((ArrayList<CalendarDayBean>[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Void unused = (Void) result;
        switch(this.type) {
            case 0: {
                if(this.mode == 0 && this.manager.modeZeroListener != null) {
                    this.manager.modeZeroListener.onSelected(this.year, this.month);
                }

                if(this.mode == 1 && this.manager.modeOneListener != null) {
                    this.manager.modeOneListener.onSelected(this.year, this.month);
                }
                break;
            }
            case 1: {
                if(this.manager.secondListener != null) {
                    this.manager.secondListener.onSelected(this.year, this.month);
                }
                break;
            }
            case 2: {
                if(this.manager.thirdListener != null) {
                    this.manager.thirdListener.onSelected(this.year, this.month);
                }

                if(this.manager.fourthListener != null) {
                    this.manager.fourthListener.onSelected(this.year, this.month);
                }
                break;
            }
            case 3: {
                break;
            }
            default: {
                MLog.d(null, "MonthDataAsyncTask ->>> TYPE_DEFAULT");
                if(this.manager.firstListener != null) {
                    this.manager.firstListener.onSelected(this.year, this.month);
                }
                break;
            }
        }

        super.onPostExecute(unused);
    }

    /**
     * Background helper: loads the month cells and merges system calendar data when enabled.
     *
     * @param params Variable number of ArrayList&lt;CalendarDayBean&gt; (uses params[0]).
     * @return null (result of AsyncTask&lt;..., Void&gt;).
     */
    private Void loadMonthData(ArrayList<CalendarDayBean>... params) {
        // Locking on the manager serializes this work with other code that synchronizes on it,
        // since the builder, data helper and cache-shared list are manager state.
        synchronized(this.manager) {
            MLog.d(null, "MonthDataAsyncTask ->>> Start Background");
            this.data = params[0];
            if(this.manager.monthDataLoader == null) {
                this.manager.monthDataLoader = new MonthCellBuilder();
            }

            try {
                this.manager.prepareMonthData(this.data);
                this.manager.monthDataLoader.resetMonth(this.manager.getApplicationContext(), this.data);
                // Index 7 is the eighth cell; a shorter list throws, the exception is caught
                // below, and year and month keep their prior values.
                this.year = this.data.get(7).year;
                this.month = this.data.get(7).month;
                if(this.manager.dataHelper == null) {
                    // With no helper and no activity to obtain one from, loading stops here
                    // without merging, but onPostExecute still notifies listeners.
                    if (this.manager.activities.size() <= 0) {
                        return null;
                    }
                    this.manager.dataHelper = CalendarDataCache.getInstance(this.manager.activities.get(0).getApplicationContext());
                }

                if(CalendarPrefs.getInstance(this.manager.getApplicationContext()).isShowSystemCalendar()) {
                    this.manager.mergeSystemCalendarData(this.manager.dataHelper.getMonthData(this.year, this.month), this.data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
