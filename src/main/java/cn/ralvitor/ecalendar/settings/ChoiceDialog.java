/*
 * A single-choice picker dialog with a title, a list of ChoiceItem rows and confirm and cancel
 * buttons. Callers set the choices, an optional title and a callback, then show it. Row taps
 * change the flags in the shared list, confirm passes that list to the callback, and cancel just
 * closes. The adapter and the item and confirm listeners read this dialog's fields directly.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public final class ChoiceDialog extends Dialog {

    ChoiceCallback callback;
    ArrayList<ChoiceItem> choices;
    ChoiceAdapter adapter;
    private LinearLayout contentView;
    Context context;
    private boolean dismissOnTouchOutside;
    private ListView listView;
    private final TextView titleView;

    public ChoiceDialog(Context context) {
        super(context, R.style.no_background_dialog);
        callback = null;
        dismissOnTouchOutside = true;
        this.context = context;
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.chose_common_dialog, null);
        listView = (ListView) contentView.findViewById(R.id.lv_chose);
        listView.setOnItemClickListener(new ChoiceItemClickListener(this));
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width is the full screen width in pixels; a height of -2 is WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(displayMetrics.widthPixels, -2);
        contentView.setLayoutParams(layoutParams);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        // The title starts hidden (GONE) and appears only when setTitleText gets a non-empty
        // string.
        titleView.setVisibility(8);
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new ChoiceConfirmListener(this));
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new ChoiceCancelListener(this));
        setContentView(contentView);
    }

    public final void setCallback(ChoiceCallback choiceCallback) {
        callback = choiceCallback;
    }

    /**
     * A new adapter is built on each call, and this must run before show or any row tap, because
     * choices and adapter are null until then.
     */
    public final void setChoices(ArrayList<ChoiceItem> choiceList) {
        choices = choiceList;
        adapter = new ChoiceAdapter(this);
        listView.setAdapter(adapter);
    }

    public final void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(0);
            titleView.setText(title);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // dismissOnTouchOutside is set only in the constructor, so every touch that reaches this
        // method closes the dialog without calling the callback.
        if (dismissOnTouchOutside) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }
}
