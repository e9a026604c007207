/*
 * Shows a loading dialog with a tip line, in the loading_dialog style, over a transparent layout
 * as wide as the screen. The tip starts from the first attribute of StyleableIds.attrGroupO in the
 * dialog's theme, when that attribute is non-empty. setTip can later change the tip or hide it.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;
import im.ecloud.ecalendar.pro.StyleableIds;

public final class SimpleProgressDialog extends Dialog {
    private View contentView;
    /** 提示文本 */
    private TextView tipView;

    public SimpleProgressDialog(Context context) {
        super(context, R.style.loading_dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.simple_progress_dialog, null);
        contentView.setBackgroundColor(context.getResources().getColor(R.color.trans));

        TypedArray typedArray = getContext().obtainStyledAttributes(StyleableIds.attrGroupO);
        String tip = typedArray.getString(0);
        // The TypedArray is recycled right after its one value is read, as the platform requires.
        typedArray.recycle();
        tipView = (TextView)contentView.findViewById(R.id.loadingTip);

        if (!TextUtils.isEmpty(tip)) {
            tipView.setText(tip);
        }

        // 获取屏幕信息
        DisplayMetrics dm;
        dm = context.getResources().getDisplayMetrics();
        // The width is the screen width in pixels, and a height of -1 is MATCH_PARENT.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dm.widthPixels, -1);
        contentView.setLayoutParams(layoutParams);
        setContentView(contentView);
    }

    /** 设置文本 */
    public final void setTip(String tip) {
        // A null or empty tip hides the tip view instead of showing empty text; a later non-empty
        // tip shows it again.
        if (!TextUtils.isEmpty(tip)) {
            tipView.setText(tip);
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void show() {
        super.show();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }
}
