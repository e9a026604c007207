package cn.ralvitor.ecalendar.ui.base.views.richedit;

import android.text.Spanned;
import android.view.View;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.ViewSpan;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RecordClickListener implements View.OnClickListener {
    final MyRichEditText editText;

    RecordClickListener(MyRichEditText paramMyRichEditText) {
        this.editText = paramMyRichEditText;
    }

    @Override
    @Instrumented
    public final void onClick(View paramView) {
        VdsAgent.onClick(this, paramView);
        Spanned localSpanned = this.editText.getText();
        int i = this.editText.getSelectionStart();
        ViewSpan[] localObject;
        // Looks for a recording span at the character after the caret first, then the one before,
        // because a tap can leave the caret on either side of the object character. At position 0
        // only the first character is checked.
        if (i > 0) {
            localObject = localSpanned.getSpans(i, i + 1, ViewSpan.class);
            if ((localObject == null) || (localObject.length <= 0))
                localObject = localSpanned.getSpans(i - 1, i, ViewSpan.class);
        } else {
            localObject = localSpanned.getSpans(0, 1, ViewSpan.class);
        }
        // A hit reports the span's label; a miss reports a blank click. Neither is reported when
        // no listener is set.
        if ((localObject != null) && (localObject.length > 0)) {
            String str = localObject[0].getLabel();
            MLog.i("MyRichEditText", "record_path:" + str);
            if (this.editText.spanDeleteListener != null)
                this.editText.spanDeleteListener.insertFile(str);
        } else if (this.editText.spanDeleteListener != null) {
            this.editText.spanDeleteListener.clearContent();

        }
    }
}
