/*
 * Shows the list and rebuilds it at most twice: first from the data cache, then from the server.
 * The list lives in the items field, which the adapter reads directly. Taps only change
 * checkedKeys. The save button copies both collections and hands the copies to a worker thread,
 * which deletes the unchecked imports, calls the importer and stores the names. The worker then
 * posts back to the main-thread handler, which resets the saving flag, sets the result and
 * finishes the screen.
 */
package cn.ralvitor.ecalendar.settings.importcountry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.event.bus.HolidayChangedEvent;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.manager.db.AlarmManagerHelper;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Lists the holiday countries (cached list first, then the server's) with the imported ones
 * checked. Saving downloads the newly checked and changed countries, removes the unchecked
 * ones, stores the chosen names as the selected country text and returns RESULT_OK.
 */
public class ImportCountryActivity extends EFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    final ArrayList<CountryItem> items = new ArrayList<CountryItem>();
    /** Keys imported before this screen opened, and the keys checked now. */
    final SparseIntArray importedVersions = new SparseIntArray();
    final HashSet<String> checkedKeys = new HashSet<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountryAdapter adapter;
    private ProgressBar progressBar;
    private View saveButton;
    boolean saving = false;

    /** Opens the screen for a result; request code 1 is the one PublicHolidaysActivity reloads on. */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ImportCountryActivity.class), 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_country);
        applyStatusBarPadding((RelativeLayout) findViewById(R.id.rl_root));
        findViewById(R.id.button_back).setOnClickListener(this);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ListView listView = (ListView) findViewById(R.id.lv_country);
        adapter = new CountryAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        CalendarDatabase.getInstance(this);
        // Database keys are ints and CountryItem keys are strings. For example, key 86 imported at
        // version 3 gives importedVersions[86] = 3 and adds "86" to checkedKeys, so those rows
        // start checked.
        SparseIntArray versions = CalendarDatabase.getHolidayKeyVersions();
        for (int i = 0; i < versions.size(); i++) {
            importedVersions.put(versions.keyAt(i), versions.valueAt(i));
            checkedKeys.add(String.valueOf(versions.keyAt(i)));
        }

        // The cached list is shown at once, so the screen is filled before the network reply
        // arrives; column 2 of the cache row holds the JSON array text.
        Cursor cursor = AlarmManagerHelper.getInstance(getApplicationContext()).queryCache("CountryList");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                CountryList cached = new CountryList();
                cached.parse(cursor.getString(2));
                showItems(cached.items);
            }
            cursor.close();
        }
        progressBar.setVisibility(View.VISIBLE);
        final Context appContext = getApplicationContext();
        // The fetch blocks, so it runs on its own thread; CountryListLoader also saves a good
        // reply to the cache for the next visit.
        new Thread() {
            @Override
            public void run() {
                final CountryList list = new CountryListLoader(appContext).fetch(null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        // A failed fetch returns null and leaves the cached rows on screen.
                        if (list != null) {
                            showItems(list.items);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Refills the same list in place because the adapter reads the items field; replacing the
     * field would detach the adapter from it.
     */
    final void showItems(ArrayList<CountryItem> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String key = items.get(position).key;
        // Toggles the row: remove returns false when the key was absent, and in that case the key
        // is added.
        if (!checkedKeys.remove(key)) {
            checkedKeys.add(key);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.btn_save:
                // The flag blocks a second save thread while one is running; it is cleared on the
                // main thread when the worker finishes.
                if (!saving) {
                    saving = true;
                    progressBar.setVisibility(View.VISIBLE);
                    saveSelection();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Imports and removes off the main thread, then posts the holiday change on the main thread,
     * hands the result back and closes.
     */
    private void saveSelection() {
        final Context appContext = getApplicationContext();
        // Snapshots let the worker loop without seeing a late server reply, which goes through
        // showItems, or taps that change the live collections meanwhile.
        final ArrayList<CountryItem> list = new ArrayList<CountryItem>(items);
        final HashSet<String> checked = new HashSet<String>(checkedKeys);
        new Thread() {
            @Override
            public void run() {
                StringBuilder names = new StringBuilder();
                for (CountryItem item : list) {
                    int key = Integer.parseInt(item.key);
                    // Example: a checked item "86" with list version "4" and an imported version
                    // of 3 compares "4" with "3" and gets unused = true. The same version gives
                    // false, and a key never imported gives true.
                    boolean imported = importedVersions.indexOfKey(key) >= 0;
                    if (checked.contains(item.key)) {
                        names.append(item.name).append(" ");
                        // New countries and countries whose list version changed are downloaded.
                        item.unused = !imported || !item.version.equals(String.valueOf(importedVersions.get(key)));
                    } else {
                        // Unchecked items are never marked for download; if they were imported
                        // before, their holidays and day-offs are deleted here.
                        item.unused = false;
                        if (imported) {
                            CalendarDatabase.deleteHolidayByKey(key);
                            CalendarDatabase.deleteDayOffsForCountry(item.key);
                        }
                    }
                }
                // ok alone decides between RESULT_OK and RESULT_CANCELED; the names and the change
                // event are stored either way.
                final boolean ok = new CountryHolidayImporter(appContext).saveSelectedHolidays(list);
                // Names are joined with a trailing space, e.g. "China Japan "; with nothing
                // checked the stored text is empty.
                CalendarPrefs.getInstance(appContext).setSelectCountry(names.toString());
                EventBus.getDefault().post(new DataChangedEvent(8));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        saving = false;
                        progressBar.setVisibility(View.GONE);
                        EventBus.getDefault().post(new HolidayChangedEvent());
                        setResult(ok ? RESULT_OK : RESULT_CANCELED);
                        finish();
                    }
                });
            }
        }.start();
    }

    final class CountryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both the name and the check state are set on every call;
            // otherwise a reused row would keep another country's state.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_import_country, parent, false);
            }
            CountryItem item = items.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.name);
            ((CheckBox) convertView.findViewById(R.id.cb_select)).setChecked(checkedKeys.contains(item.key));
            return convertView;
        }
    }
}
