package cn.ralvitor.ecalendar.ui.schedule;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Reports the typed phone number when Enter is pressed.
 */
final class PhoneKeyListener implements View.OnKeyListener {

    final PhoneNumberAdapter adapter;
    final int position;

    PhoneKeyListener(PhoneNumberAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Only Enter reports the number, trimmed. Returning false leaves the key to the field's own
     * handling.
     */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {// Enter key
            // read the row's own field, not the adapter's last inflated one
            String phoneNumber = ((EditText) v).getText()
                    .toString().trim();
            adapter.callback.onChange(position, phoneNumber);
        }
        return false;
    }
}
