package cn.ralvitor.ecalendar.tools.todo;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

final class EditHandler extends Handler {
    final TodoEditFragment fragment;

    EditHandler(TodoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        boolean bool = true;
        switch (message.what) {
            case 2:
                int color;
                this.fragment.titleEdit.setText(this.fragment.todo.title);
                // Puts the caret after the last character so further typing appends to the title.
                this.fragment.titleEdit.setSelection(this.fragment.todo.title.length());
                if (this.fragment.todo.accomplish == 1) {
                    this.fragment.doneIcon.setImageResource(R.drawable.todo_true);
                } else {
                    this.fragment.doneIcon.setImageResource(R.drawable.todo_false);
                }
                String nongLiStr = "";
                // An isNormal of 0 formats the year, the nian string and formatLunarDate. Any
                // other value passes the same year, month and day to formatDate.
                if (this.fragment.todo.isNormal == 0) {
                    nongLiStr = this.fragment.year + this.fragment.getActivity().getString(R.string.nian)
                            + CalendarUtils.formatLunarDate(this.fragment.month, this.fragment.date, 0);
                } else {
                    nongLiStr = CalendarUtils.formatDate(this.fragment.activity, false, true, true, this.fragment.year,
                            this.fragment.month, this.fragment.date);
                }
                this.fragment.dateText.setText(nongLiStr + " " + CalendarUtils.formatTime(this.fragment.hour, this.fragment.minute));
                // Any nonzero isRing, such as the 2 the listeners set, shows check_true and colors
                // the date new_gray1. A value of 0 shows check_false and new_gray3.
                if (this.fragment.todo.isRing != 0) {
                    this.fragment.remindSwitch.setImageResource(R.drawable.check_true);
                    color = this.fragment.getResources().getColor(R.color.new_gray1);
                    this.fragment.dateText.setTextColor(color);
                } else {
                    this.fragment.remindSwitch.setImageResource(R.drawable.check_false);
                    color = this.fragment.getResources().getColor(R.color.new_gray3);
                    this.fragment.dateText.setTextColor(color);
                }
                // The footer container is shown only when at least one of its two texts is
                // non-empty. Each text view is hidden on its own while its text is empty.
                boolean show = false;
                if (!TextUtils.isEmpty(this.fragment.footerText1)) {
                    this.fragment.footerView1.setVisibility(View.VISIBLE);
                    this.fragment.footerView1.setText(this.fragment.footerText1);
                    show |= true;
                } else {
                    this.fragment.footerView1.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(this.fragment.footerText2)) {
                    this.fragment.footerView2.setVisibility(View.VISIBLE);
                    this.fragment.footerView2.setText(this.fragment.footerText2);
                    show |= true;
                } else {
                    this.fragment.footerView2.setVisibility(View.GONE);
                }
                this.fragment.footerView.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            case 3:
                this.fragment.hideKeyboard();
                // Does nothing before onClick has created the picker, and skips the call while the
                // dialog is already showing.
                if ((this.fragment.datePicker != null) && (!this.fragment.datePicker.isShowing())) {
                    // Solar mode is kept only when isNormal is exactly 1.
                    if (this.fragment.todo.isNormal != 1) {
                        bool = false;
                    }
                    this.fragment.datePicker.setDate(this.fragment.year, this.fragment.month, this.fragment.date)
                            .setTime(this.fragment.hour, this.fragment.minute).setSolarMode(bool).setTimeType(2)
                            .setFieldIndex(12);
                    this.fragment.datePicker.show();
                }
                break;
            case 0:
                if ((this.fragment.todo != null) && (this.fragment.todo.items != null)) {
                    this.fragment.itemList.removeAllViews();
                    for (TagBean tag : this.fragment.todo.items) {
                        View itemView = this.fragment.createItemView(0, tag.count != 0, tag.label);
                        this.fragment.itemList.addView(itemView);
                    }
                    View addView = this.fragment.createItemView(1, false, null);
                    this.fragment.itemList.addView(addView);
                }
                break;
            default:
                break;
        }
    }
}
