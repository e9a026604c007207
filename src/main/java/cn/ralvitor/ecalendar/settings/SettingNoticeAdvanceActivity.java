/*
 * Multi-select list of advance-time options for reminders. onCreate pairs the notice_name_arr
 * labels with advanceValues up to the shorter of the two arrays. It marks as selected each item
 * whose value appears in the "advances_long" extra. The static helpers let the item click listener
 * change selections, and refreshAdapter redraws the list. OK returns the selected labels joined by
 * commas and the selected values in list order.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public class SettingNoticeAdvanceActivity extends EFragmentActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private ListView noticeListView;
    private View backButton;
    private View okButton;
    private NoticeAdvanceAdapter noticeAdapter;
    private String[] noticeNames;
    ArrayList<NoticeAdvanceItem> noticeItems = new ArrayList<NoticeAdvanceItem>();
    /**
     * Replaced in onCreate by the "advances_long" extra, which must be present because its length
     * is read straight away.
     */
    private long[] selectedAdvances = new long[]{0, 86400};

    /**
     * Index 0 holds -1, the value countSelectedAdvances and deselectNoneItem single out.
     */
    long[] advanceValues = new long[]{-1, 0, 300, 900, 1800, 3600, 86400, 172800, 259200};

    /**
     * Clears every selection without refreshing the list. The caller must call refreshAdapter to
     * show the change.
     */
    static void clearSelections(SettingNoticeAdvanceActivity activity) {
        int size = activity.noticeItems.size();
        for (int i = 0; i < size; i++) {
            NoticeAdvanceItem item = activity.noticeItems.get(i);
            if (item.selected) {
                item.selected = false;
            }
        }
    }

    // Counts selected items other than the one holding the first advance value
    static int countSelectedAdvances(SettingNoticeAdvanceActivity activity) {
        int size = activity.noticeItems.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            NoticeAdvanceItem item = activity.noticeItems.get(i);
            count = item.advanceTime != activity.advanceValues[0] && item.selected ? count + 1 : count;
        }
        return count;
    }

    // Deselects the first item holding the first advance value
    static void deselectNoneItem(SettingNoticeAdvanceActivity activity) {
        int size = activity.noticeItems.size();
        for (int i = 0; i < size; i++) {
            NoticeAdvanceItem item = activity.noticeItems.get(i);
            if (item.advanceTime == activity.advanceValues[0]) {
                item.selected = false;
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notice_advance);
        noticeNames = getResources().getStringArray(R.array.notice_name_arr);
        selectedAdvances = getIntent().getLongArrayExtra("advances_long");

        int nameLength = noticeNames.length;
        int valueLength = advanceValues.length;
        // Uses the shorter array, so extra labels or extra values are ignored rather than indexed
        // out of range.
        int length = (nameLength <= valueLength) ? nameLength : valueLength;
        int length2 = selectedAdvances.length;
        if (length > 0) {
            NoticeAdvanceItem item;
            for (int i = 0; i < length; i++) {
                item = new NoticeAdvanceItem();
                item.text = noticeNames[i];
                item.advanceTime = advanceValues[i];
                // An item is selected if its value appears anywhere in the extra. Duplicates are
                // harmless, and values not in advanceValues are dropped.
                for (int j = 0; j < length2; j++) {
                    if (advanceValues[i] == selectedAdvances[j])
                        item.selected = true;
                }
                noticeItems.add(item);
            }
        }

        rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
        applyStatusBarPadding(rootLayout);
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        okButton = findViewById(R.id.button_ok);
        okButton.setOnClickListener(this);
        noticeListView = (ListView) findViewById(R.id.list_notice_advance);
        noticeListView.setOnItemClickListener(new NoticeAdvanceItemClickListener(this));
        refreshAdapter();
    }

    /**
     * The first call creates and attaches the adapter. Later calls reuse the same noticeItems list
     * and only notify.
     */
    final void refreshAdapter() {
        if (noticeAdapter == null) {
            noticeAdapter = new NoticeAdvanceAdapter(this);
            noticeAdapter.items = noticeItems;
            noticeListView.setAdapter(noticeAdapter);
        } else {
            noticeAdapter.items = noticeItems;
            noticeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Two passes, the first to size the array and the second to fill it, in list order. For
     * example, items with 0 and 86400 selected give {0, 86400}. With nothing selected it returns
     * an empty array.
     */
    private long[] getSelectedValues() {
        int count = 0;
        for (int i = 0; i < noticeItems.size(); i++) {
            if (noticeItems.get(i).selected) {
                count++;
            }
        }
        long[] result = new long[count];
        int n = 0;
        for (int j = 0; j < noticeItems.size(); j++) {
            if (noticeItems.get(j).selected) {
                result[n] = noticeItems.get(j).advanceTime;
                n++;
            }
        }
        return result;
    }

    /**
     * Labels are joined with "," and no spaces. With nothing selected it returns an empty string.
     */
    private String getSelectedNames() {
        StringBuffer buffer = new StringBuffer();
        boolean separate = false;
        for (int i = 0; i < noticeItems.size(); i++) {
            if (noticeItems.get(i).selected) {
                if (separate) {
                    buffer.append(",");
                } else {
                    separate = true;
                }
                buffer.append(noticeItems.get(i).text);
            }
        }
        return buffer.toString();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Compares view references, not ids.
        if (v == backButton) {
            finish();
        } else if (v == okButton) {
            Intent intent = new Intent();
            intent.putExtra("advances_str", getSelectedNames());
            intent.putExtra("advances_long", getSelectedValues());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
