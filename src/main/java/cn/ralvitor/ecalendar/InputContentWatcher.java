/*
 * Keeps InputContentActivity's done button, clear button and remaining-length counter in step with
 * the edit text after every change. Empty input disables the done button unless empty input is
 * allowed. When the counter is shown or the field is single-line, the length limit decides
 * instead; otherwise the button is enabled.
 */
package cn.ralvitor.ecalendar;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import im.ecloud.ecalendar.pro.R;

// Handles input content change detection and done-button/input-max colour.
final class InputContentWatcher implements TextWatcher {
    final InputContentActivity activity;

    InputContentWatcher(InputContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // Emptiness is judged on trimmed text, so whitespace-only input counts as empty; the
        // counter then resets to the full maxLength.
        if(TextUtils.isEmpty(this.activity.contentEdit.getText().toString().trim()) && !this.activity.allowEmpty) {
            this.activity.okButton.setImageResource(R.drawable.icon_titlebar_done_grey);
            this.activity.okButton.setOnClickListener(null);
            if(this.activity.maxInputView.getVisibility() == View.VISIBLE) {
                this.activity.maxInputView.setText(String.valueOf(this.activity.maxLength));
            }
            this.activity.clearButton.setVisibility(View.GONE);
            return;
        }

        if(this.activity.singleLine) {
            this.activity.clearButton.setVisibility(View.VISIBLE);
        }

        if(this.activity.maxInputView.getVisibility() == View.VISIBLE || this.activity.singleLine) {
            int len = s.toString().length();
            // This length is of the untrimmed text, and an allowed empty input (len 0) still lands
            // in the disabled, red branch.
            if(len <= this.activity.maxLength && len > 0) {
                this.activity.maxInputView.setTextColor(this.activity.appContext.getResources().getColor(R.color.date_picker_text_normal));
                this.activity.okButton.setImageResource(R.drawable.icon_titlebar_done_black);
                this.activity.okButton.setOnClickListener(this.activity);
            } else {
                this.activity.maxInputView.setTextColor(this.activity.appContext.getResources().getColor(R.color.red_light));
                this.activity.okButton.setImageResource(R.drawable.icon_titlebar_done_grey);
                this.activity.okButton.setOnClickListener(null);
            }

            // Shows the characters left, which goes negative past the limit: with maxLength 20 and
            // 25 characters typed, the counter shows -5 in red.
            this.activity.maxInputView.setText(String.valueOf(this.activity.maxLength - len));
            return;
        }

        this.activity.okButton.setImageResource(R.drawable.icon_titlebar_done_black);
        this.activity.okButton.setOnClickListener(this.activity);
    }
}
