/*
 * After each edit, the watcher makes the bold, italic and underline spans on the character just
 * before the cursor match MyRichEditText's toggle buttons. A pressed button with no matching span
 * there adds a one-character span. A released button whose span covers that character removes the
 * span and re-adds the parts on either side. Only that one character is checked, so with a
 * multi-character paste only its last character is restyled. The before and on change hooks do
 * nothing.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

/**
 * 文字输入监听，按加粗、斜体、下划线按钮的状态更新刚输入文字的样式
 */
final class RichTextWatcher implements TextWatcher {
    final MyRichEditText editText;

    RichTextWatcher(MyRichEditText mretEditText) {
        this.editText = mretEditText;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // After typing, the selection start sits just past the new character, so startPos - 1
        // indexes it. A negative value (no selection) is clamped to 0, which skips all styling.
        int startPos = Selection.getSelectionStart(this.editText.getText());
        startPos = startPos < 0 ? 0 : startPos;

        if (startPos > 0) {
            StyleSpan oldB = null;
            StyleSpan oldI = null;
            UnderlineSpan oldU = null;
            // Only spans covering that character are found. If several match, the last one of each
            // kind wins. A span with style BOLD_ITALIC (value 3) equals neither BOLD nor ITALIC,
            // so it counts as neither.
            CharacterStyle[] spansBefore = s.getSpans(startPos - 1, startPos, CharacterStyle.class);

            for (int i = 0; i < spansBefore.length; i++) {
                if (spansBefore[i] instanceof StyleSpan) {
                    if (((StyleSpan) spansBefore[i]).getStyle() == Typeface.BOLD) {
                        oldB = (StyleSpan) spansBefore[i];
                    } else if (((StyleSpan) spansBefore[i]).getStyle() == Typeface.ITALIC) {
                        oldI = (StyleSpan) spansBefore[i];
                    }
                } else if (spansBefore[i] instanceof UnderlineSpan) {
                    oldU = (UnderlineSpan) spansBefore[i];
                }
            }
            if (this.editText.boldButton != null) {
                if (this.editText.boldButton.isChecked() && oldB == null) {
                    // SPAN_EXCLUSIVE_INCLUSIVE lets text typed at the span's end fall inside it,
                    // so the next character finds oldB and is not given a new span of its own.
                    s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startPos - 1, startPos,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else if (!this.editText.boldButton.isChecked() && oldB != null) {
                    // Splits the bold span around the unbolded character: a span 0..10 with the
                    // cursor at 6 becomes 0..5 and 6..10, each piece added only when its range
                    // condition holds.
                    int startTemp = s.getSpanStart(oldB);
                    int endTemp = s.getSpanEnd(oldB);
                    s.removeSpan(oldB);
                    if (startTemp <= startPos - 1) {
                        s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startTemp, startPos - 1,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    if (endTemp > startPos) {
                        s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startPos, endTemp,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }

            // Italic follows the same add-or-split rules as bold.
            if (this.editText.italicButton != null && this.editText.italicButton.isChecked() && oldI == null) {
                s.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), startPos - 1, startPos,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else if (this.editText.italicButton != null && !this.editText.italicButton.isChecked() && oldI != null) {
                int startTemp = s.getSpanStart(oldI);
                int endTemp = s.getSpanEnd(oldI);
                s.removeSpan(oldI);
                if (startTemp <= startPos - 1) {
                    s.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), startTemp, startPos - 1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (endTemp > startPos) {
                    s.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), startPos, endTemp,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }

            // Underline follows the same add-or-split rules, using UnderlineSpan instead of a
            // style value.
            if (this.editText.underlineButton != null && this.editText.underlineButton.isChecked() && oldU == null) {
                s.setSpan(new UnderlineSpan(), startPos - 1, startPos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else if (this.editText.underlineButton != null && !this.editText.underlineButton.isChecked() && oldU != null) {
                int startTemp = s.getSpanStart(oldU);
                int endTemp = s.getSpanEnd(oldU);
                s.removeSpan(oldU);
                if (startTemp <= startPos - 1) {
                    s.setSpan(new UnderlineSpan(), startTemp, startPos - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (endTemp > startPos) {
                    s.setSpan(new UnderlineSpan(), startPos, endTemp, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
    }
}
