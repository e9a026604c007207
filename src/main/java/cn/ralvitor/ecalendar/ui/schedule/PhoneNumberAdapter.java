/*
 * Lists phone numbers as editable rows, one per string in the list given to the constructor, which
 * is kept by reference rather than copied. Rows report changes instead of applying them: pressing
 * Enter in a field, or tapping the delete icon, goes to the PhoneNumberCallback together with the
 * row's position. The adapter itself never writes to the list.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public final class PhoneNumberAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> numbers = new ArrayList<String>();
    public EditText phoneEditText;
    private ImageView deleteView;
    PhoneNumberCallback callback;

    public PhoneNumberAdapter(Context context, ArrayList<String> numbers, PhoneNumberCallback callback) {
        this.context = context;
        this.numbers = numbers;
        this.callback = callback;
    }

    @Override
    public final int getCount() {
        return this.numbers.size();
    }

    /**
     * Rows are not served through getItem, which returns null for every position; getView reads
     * numbers directly.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each row gets
        // fresh listeners and shows its stored number. phoneEditText ends up pointing at the last
        // row built.
        convertView = LayoutInflater.from(context)
                .inflate(R.layout.adapter_send_sms, null);
        phoneEditText = (EditText) convertView
                .findViewById(R.id.ed_send_phonenumber);
        // Every rebuild shows the stored string, so text typed without pressing Enter is not kept
        // in numbers.
        phoneEditText.setText(numbers.get(position));
        phoneEditText.setOnKeyListener(new PhoneKeyListener(this, position));
        deleteView = (ImageView) convertView
                .findViewById(R.id.iv_delete_edittext);
        deleteView.setOnClickListener(new DeleteClickListener(this, position));

        return convertView;
    }
}
