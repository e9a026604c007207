package cn.ralvitor.ecalendar.tools.todo;

import android.text.Editable;
import android.text.TextWatcher;

final class TitleTextWatcher implements TextWatcher {
    final TodoEditFragment fragment;

    TitleTextWatcher(TodoEditFragment paramNoteEditorFragment) {
        this.fragment = paramNoteEditorFragment;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        this.fragment.todo.title = paramCharSequence.toString().trim();
    }
}
