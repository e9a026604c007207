/*
 * Dialog for choosing an all-day event reminder from six fixed rows: "no alert" plus up to five
 * offsets from alertOffsets. show reads selectedTime, so setSelectedTime must be called before it
 * to take effect. show rebuilds items from the labels and offsets, marks the item that matches the
 * offset and fills the row titles; refreshTicks then draws each row's tick from the items. Row
 * taps go to OptionClickListener with the row index, and OK reports the chosen offset and text to
 * the AlertSelectListener before the dialog dismisses.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 全天事件提醒方式选择框
 *
 */
public final class AlertTypeDialog extends Dialog implements View.OnClickListener {

    private Context           context;

    private View              contentView;

    private AlertSelectListener listener;

    private long              selectedTime;

    /**
     * Offsets in seconds, even though items store them as timeMillis: 0, 1, 2, 3 and 7 days. For
     * example, 2*24*3600 = 172800, which refreshTicks maps to row 3.
     */
    private long[]            alertOffsets = new long[] { 0, 1 * 24 * 3600, 2 * 24 * 3600, 3 * 24 * 3600,
                                                     7 * 24 * 3600 };

    ArrayList<OptionItem>     items        = new ArrayList<>();

    /**
     * itemViewIds, statusIconIds and titleIds are parallel arrays: index i names row i's
     * container, tick icon and title, and row 0 is the "no alert" row.
     */
    public int[]              itemViewIds      = new int[] { R.id.vg_item0, R.id.vg_item1_0, R.id.vg_item1_1,
                                                     R.id.vg_item2_0, R.id.vg_item2_1, R.id.vg_item2_2 };

    public int[]              statusIconIds    = new int[] { R.id.iv_status0, R.id.iv_status1_0,
                                                     R.id.iv_status1_1, R.id.iv_status2_0, R.id.iv_status2_1,
                                                     R.id.iv_status2_2 };

    public ImageView[]        statusIcons      = new ImageView[6];

    public int[]              titleIds     = new int[] { R.id.tv_title0, R.id.tv_title1_0, R.id.tv_title1_1,
                                                     R.id.tv_title2_0, R.id.tv_title2_1, R.id.tv_title2_2 };

    /**
     * Labels from notice_name_arr_allDay without its first entry; label i pairs with
     * alertOffsets[i].
     */
    public String[]           itemLabels;

    // 取消所有选项的选中状态
    static void clearSelection(AlertTypeDialog dialog) {
        int size = dialog.items.size();
        for (int i = 0; i < size; i++) {
            OptionItem item = dialog.items.get(i);
            if (item.selected) {
                item.selected = false;
            }
        }
    }

    public AlertTypeDialog(Activity context) {
        super(context, R.style.transcutestyle);
        this.context=context;


        String[] noticeNames=this.context.getResources().getStringArray(R.array.notice_name_arr_allDay);
        itemLabels = Arrays.copyOfRange(noticeNames, 1, noticeNames.length);

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_alert_type_all_day, null);
        setContentView(contentView);


        // Full-width window with content height and dialogWindowAnim animations.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        initListeners();

    }

    @Override
    public void show() {
        super.show();
        items.clear();
        OptionItem item = null;

        boolean selected = false;
        // Builds only as many offset items as there are both labels and offsets, e.g. 4 labels
        // give 4 items.
        int len= itemLabels.length<=alertOffsets.length ? itemLabels.length : alertOffsets.length;
        if(len>0){
            for (int i = 0; i < len; i++) {
                item = new OptionItem(this);
                item.text = itemLabels[i];
                item.timeMillis = alertOffsets[i];
                // Exact match on the offset: a selectedTime of 86400 marks the 1-day item, and the
                // default of 0 marks the 0-offset item.
                if (selectedTime == alertOffsets[i]) {
                    item.selected = true;
                    selected = true;
                }
                items.add(item);
            }
        }

        item = new OptionItem(this);
        item.text = context.getString(R.string.no_alert);
        item.timeMillis=-1;
        // "No alert" is checked only when no offset matched, e.g. for a selectedTime of 100 or -1.
        item.selected = !selected;
        // Inserted at index 0 so that item positions line up with row indexes.
        items.add(0,item);

        // Reads items 0 to 5, so all six titles need at least five offset items.
        for (int i=0;i<titleIds.length;i++) {
            TextView tv=(TextView) contentView.findViewById(titleIds[i]);
            tv.setText(items.get(i).text);

        }

        refreshTicks();
    }

    public void setSelectedTime(long time) {
        selectedTime = time;
    }

    private void initListeners() {
        // A tap on the content background goes to DismissClickListener, and each row gets an
        // OptionClickListener carrying its index.
        contentView.setOnClickListener(new DismissClickListener(this));
        View.OnClickListener clickLis=this;
        contentView.findViewById(R.id.btn_ok).setOnClickListener(clickLis);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(clickLis);
        for(int i=0;i<itemViewIds.length;i++){

            ViewGroup itemView=(ViewGroup)contentView.findViewById(itemViewIds[i]);
            statusIcons[i]= (ImageView) contentView.findViewById(statusIconIds[i]);
            itemView.setOnClickListener(new OptionClickListener(this,i));
        }
    }


    /**
     * Maps each item's offset to its fixed row and sets that row's tick on or off. Offsets outside
     * the switch fall to row 0, the no-alert row, so a later item with such an offset overwrites
     * row 0's tick.
     */
    final void refreshTicks() {
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                OptionItem item = items.get(i);
                int viewIndex;
                // The long offset is cast to int to switch on it; every seconds value listed here
                // fits in an int.
                switch ((int) items.get(i).timeMillis) {
                    case -1:
                        viewIndex = 0;
                        break;
                    case 0:
                        viewIndex = 1;
                        break;
                    case 86400:
                        viewIndex = 2;
                        break;
                    case 172800:
                        viewIndex = 3;
                        break;
                    case 259200:
                        viewIndex = 4;
                        break;
                    case 604800:
                        viewIndex = 5;
                        break;
                    default:
                        viewIndex = 0;
                        break;
                }
                ImageView statusIcon = statusIcons[viewIndex];
                statusIcon.setImageResource(item.selected ? R.drawable.tick_on : R.drawable.tick_off);
            }
        }
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

        case R.id.btn_ok:
            // The offset of the first selected item wins. If nothing is selected, or the no-alert
            // item is selected, -1 is reported.
            long millis = 0;
            boolean selected = false;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).selected) {
                    selected = true;
                    millis = items.get(i).timeMillis;
                    break;
                }
            }
            if(!selected || items.get(0).selected){
                millis = -1;
            }

            selected = false;
            // Joins the text of every selected item with commas, e.g. selected rows A and B give
            // "A,B"; with none selected the text is the no_alert string.
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).selected) {
                    if (selected) {
                        buffer.append(",");
                    }
                    buffer.append(items.get(i).text);
                    selected = true;
                }
            }
            if (!selected) {
                buffer.append(getContext().getString(R.string.no_alert));
            }
            // setListener has to be called before OK is pressed, since listener is used here
            // without a check.
            listener.onSelected(millis, buffer.toString());
        // There is no break above, so OK falls through to this case and both buttons end by
        // dismissing.
        case R.id.btn_cancel:
            dismiss();
            break;
        }
    }

    public void setListener(AlertSelectListener listener) {
        this.listener = listener;
    }
}
