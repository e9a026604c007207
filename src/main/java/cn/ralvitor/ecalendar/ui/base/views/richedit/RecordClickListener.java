/*
 * Handles taps on the rich editor by looking for a ViewSpan at the caret. The character after the
 * selection start is checked first, then the one before it; with the caret at 5, ranges 5 to 6 and
 * then 4 to 5 are searched, and at offset 0 only the first character is checked. A found span's
 * label goes to spanDeleteListener.insertFile, and otherwise clearContent is called. Either call
 * is skipped when no listener is set, and VdsAgent.onClick always runs first.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

import android.text.Spanned;
import android.view.View;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.ViewSpan;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RecordClickListener implements View.OnClickListener {
    final MyRichEditText editText;

    RecordClickListener(MyRichEditText editText) {
        this.editText = editText;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        Spanned text = this.editText.getText();
        int selectionStart = this.editText.getSelectionStart();
        ViewSpan[] spans;
        if (selectionStart > 0) {
            spans = text.getSpans(selectionStart, selectionStart + 1, ViewSpan.class);
            if ((spans == null) || (spans.length <= 0))
                spans = text.getSpans(selectionStart - 1, selectionStart, ViewSpan.class);
        } else {
            spans = text.getSpans(0, 1, ViewSpan.class);
        }
        if ((spans != null) && (spans.length > 0)) {
            String path = spans[0].getLabel();
            MLog.i("MyRichEditText", "record_path:" + path);
            if (this.editText.spanDeleteListener != null)
                this.editText.spanDeleteListener.insertFile(path);
        } else if (this.editText.spanDeleteListener != null) {
            this.editText.spanDeleteListener.clearContent();

        }
    }
}
