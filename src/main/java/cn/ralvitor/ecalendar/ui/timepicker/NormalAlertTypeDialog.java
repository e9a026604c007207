/*
 * Lets the user tick one or more reminder offsets from nine fixed rows, the first meaning no
 * reminder. The caller passes the current offsets through setSelectedValues and a listener through
 * setCallback before calling show. show rebuilds the shared options list from the titles and fixed
 * offsets, ticking those that match, and labels the rows. Row taps go through
 * AlertOptionClickListener, which edits options and calls refreshIcons. OK reports the ticked
 * offsets and a comma-joined label to the listener, then dismisses.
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

public final class NormalAlertTypeDialog extends Dialog implements View.OnClickListener {
    public String[] titles;
    /**
     * Offsets paired by position with titles: 0, 5, 15 and 30 minutes, 1 hour, then 1, 2 and 3
     * days; refreshIcons switches on these exact values.
     */
    private long[] intervalSeconds = new long[] { 0, 300L, 900L, 1800L, 3600L, 24 * 3600L, 2L * 24 * 3600L, 3L * 24 * 3600L };

    private Context context;
    private long[] selectedValues;

    /**
     * Rebuilt on each show: index 0 is the no-alert entry with seconds -1, then one entry per
     * offset, so index i lines up with the i-th row ids below.
     */
    ArrayList<AlertOption> options = new ArrayList<AlertOption>();

    /**
     * Row ids in display order; one index picks the row, icon, title and options entry together,
     * so these arrays and iconViews must keep nine entries each.
     */
    public int[] groupIds = { R.id.vg_item0, R.id.vg_item1_0, R.id.vg_item1_1, R.id.vg_item1_2, R.id.vg_item1_3, R.id.vg_item2_0, R.id.vg_item3_0, R.id.vg_item3_1,
            R.id.vg_item3_2 };
    public int[] iconIds = { R.id.iv_status0, R.id.iv_status1_0, R.id.iv_status1_1, R.id.iv_status1_2, R.id.iv_status1_3, R.id.iv_status2_0, R.id.iv_status3_0,
            R.id.iv_status3_1, R.id.iv_status3_2 };
    public ImageView[] iconViews = new ImageView[9];
    public int[] titleIds = { R.id.tv_title0, R.id.tv_title1_0, R.id.tv_title1_1, R.id.tv_title1_2, R.id.tv_title1_3, R.id.tv_title2_0, R.id.tv_title3_0,
            R.id.tv_title3_1, R.id.tv_title3_2 };

    private AlertSelectListener callback;
    private View rootView;

    public NormalAlertTypeDialog(Activity activity) {
        super(activity, R.style.transcutestyle);
        context = activity;
        String[] strings = context.getResources().getStringArray(R.array.notice_name_arr);
        // Dropping the array's first entry makes titles[i] label intervalSeconds[i].
        titles = Arrays.copyOfRange(strings, 1, strings.length);// 去掉第一项
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_alert_type_normal, null);
        setContentView(rootView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        bindListeners();
    }

    @Override
    public final void show() {// 每次打开对话框时：初始化选中状态
        super.show();
        options.clear();

        // setSelectedValues must run before show, since its array is read here.
        int length = selectedValues.length;
        // Pairs titles with offsets up to the shorter array; the title loop below reads nine
        // options, so at least eight titles are needed.
        int initCount = titles.length <= intervalSeconds.length ? titles.length : intervalSeconds.length;

        boolean selected = false;
        if (initCount > 0) {
            // 初始化 "选项" 关联的数据
            for (int i = 0; i < initCount; i++) {
                AlertOption item = new AlertOption(this);
                item.label = titles[i];
                item.seconds = intervalSeconds[i];

                // 根据已选择的值来设置是否选中
                for (int j = 0; j < length; j++) {
                    // Ticks an entry when any passed value equals its offset, e.g. selectedValues
                    // {900, 86400} ticks the 15-minute and 1-day entries.
                    if (intervalSeconds[i] == selectedValues[j]) {
                        item.selected = true;
                        selected = true;
                        break;
                    }
                }

                options.add(item);
            }
        }

        // 初始化 "不提醒" 选项关联的数据
        AlertOption emptyItem = new AlertOption(this);
        emptyItem.label = context.getString(R.string.no_alert);
        emptyItem.seconds = -1;
        // No-alert is ticked only when nothing matched, which includes an empty array or one
        // holding just -1, since -1 is not among the offsets.
        emptyItem.selected = !selected;
        // Inserting at index 0 shifts each offset entry up by one so it lines up with the row ids.
        options.add(0, emptyItem);

        // 初始化 各个选项的标题
        for (int i = 0; i < titleIds.length; i++) {
            ((TextView) rootView.findViewById(titleIds[i])).setText(options.get(i).label);
        }

        refreshIcons();
    }

    public final void setSelectedValues(long[] selectedValues) {
        this.selectedValues = selectedValues;
    }

    private void bindListeners() {
        rootView.setOnClickListener(new NormalAlertDismissClickListener(this));
        rootView.findViewById(R.id.btn_ok).setOnClickListener(this);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        // Caches each row's icon for refreshIcons and gives the row a listener holding its index,
        // which is the options index that listener edits.
        for (int i = 0; i < groupIds.length; i++) {
            ViewGroup groupView = (ViewGroup) rootView.findViewById(groupIds[i]);
            iconViews[i] = (ImageView) rootView.findViewById(iconIds[i]);

            // 初始化每个选择项的点击事件
            groupView.setOnClickListener(new AlertOptionClickListener(this, i));
        }
    }

    /**
     * Chooses each icon by the entry's seconds rather than its list position, e.g. 900 goes to
     * iconViews[3]; any value outside the listed cases uses the no-alert icon.
     */
    final void refreshIcons() {// 刷新 可选项的状态（选中/未选中）
        if (options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                AlertOption item = options.get(i);

                ImageView imageView = null;
                switch ((int) options.get(i).seconds) {
                    case -1:
                        imageView = iconViews[0];
                        break;
                    case 0:
                        imageView = iconViews[1];
                        break;
                    case 300:
                        imageView = iconViews[2];
                        break;
                    case 900:
                        imageView = iconViews[3];
                        break;
                    case 1800:
                        imageView = iconViews[4];
                        break;
                    case 3600:
                        imageView = iconViews[5];
                        break;
                    case 86400:
                        imageView = iconViews[6];
                        break;
                    case 172800:
                        imageView = iconViews[7];
                        break;
                    case 259200:
                        imageView = iconViews[8];
                        break;
                    default:
                        imageView = iconViews[0];
                        break;
                }
                imageView.setImageResource(item.selected ? R.drawable.tick_on : R.drawable.tick_off);
            }
        }
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_ok:
                // setCallback must have run before OK is pressed, since the listener is called
                // below.
                AlertSelectListener listener = callback;

                // The first pass counts ticked entries to size the array; the second fills it in
                // list order.
                int count = 0;
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).selected) {
                        count++;
                    }
                }

                long[] result = new long[count];
                int j = 0;// 下标
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).selected) {
                        result[j] = options.get(i).seconds;
                        j++;
                    }
                }
                // Nothing ticked, reachable by unticking the last offset, is reported as {-1}, the
                // same value the no-alert entry carries.
                if (j == 0) {
                    result = new long[] { -1 };
                }

                StringBuffer sb = new StringBuffer();
                boolean noAlert = true;
                boolean first = true;
                // Labels of ticked entries joined with commas in list order, e.g. ticking 5 and 30
                // minutes gives titles[1] + "," + titles[3].
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).selected) {
                        noAlert = false;

                        if (first) {
                            first = false;
                        } else {
                            sb.append(",");
                        }
                        sb.append(options.get(i).label);
                    }
                }
                // 选中的 "不提醒" 选项已把自己的标题写入，只有什么都没选时才补上
                if (noAlert) {
                    sb.append(getContext().getString(R.string.no_alert));
                }

                listener.onSelected(result, sb.toString());
            // The OK case has no break, so after reporting it falls through to dismiss; cancel
            // only dismisses.
            case R.id.btn_cancel:
                dismiss();
        }

    }

    public final void setCallback(AlertSelectListener callback) {
        this.callback = callback;
    }
}
