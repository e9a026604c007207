/*
 * Suggests complete email addresses as the user types. When the text has an '@' after at least one
 * character, afterTextChanged pairs the part before '@' with each matching domain from one of two
 * fixed lists, chosen by ApplicationManager.internationalService, and shows them in the dropdown.
 * setupAdapter has to run before such text arrives, since adapter stays null until then. The
 * optional listener hears every change.
 */
package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import cn.ralvitor.ecalendar.ApplicationManager;

import im.ecloud.ecalendar.pro.R;

public class EmailAutoCompleteTextView extends AutoCompleteTextView implements TextWatcher {
    private TextChangeListener listener;
    private static final String[] globalDomains = { "@gmail.com", "@yahoo.com", "@hotmail.com", "@outlook.com",
            "@icloud.com", "@mail.com", "@aol.com", "@naver.com", "@hanmail.net", "@yahoo.co.jp", "@gmail.co.jp" };
    private static final String[] chineseDomains = { "@qq.com", "@163.com", "@126.com", "@gmail.com", "@sina.com",
            "@hotmail.com", "@yahoo.cn", "@sohu.com", "@foxmail.com", "@139.com", "@yeah.net", "@vip.qq.com",
            "@vip.sina.com" };

    private EmailSuggestAdapter adapter;
    Context context;

    public EmailAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public final void setupAdapter() {
        adapter = new EmailSuggestAdapter(this);
        setAdapter(adapter);
        // A threshold of 1 lets the dropdown open after a single character.
        setThreshold(1);
        setDropDownBackgroundDrawable(getResources().getDrawable(R.drawable.textbox));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString();
        if (!TextUtils.isEmpty(input)) {
            int index = input.indexOf("@");
            // index > 0 requires at least one character before the first '@'; text with no '@' or
            // a leading '@' closes the dropdown instead.
            if (index > 0) {
                // The list is rebuilt from scratch on each change, so it reflects only the current
                // input.
                adapter.items.clear();
                String[] domains;
                if (ApplicationManager.internationalService) {
                    domains = globalDomains;
                } else {
                    domains = chineseDomains;
                }

                if (input.length() > 0) {
                    for (int i = 0; i < domains.length; i++) {
                        if (input.contains("@")) {
                            String string = input.substring(input.indexOf("@") + 1, input.length());
                            // The text after the first '@' is matched as a substring anywhere in
                            // the domain entry, so a partial domain keeps every entry that
                            // contains it, each joined to the text before '@'.
                            if (domains[i].contains(string)) {
                                string = input.substring(0, input.indexOf("@")) + domains[i];
                                adapter.items.add(string);
                            }
                        } else {
                            String string = input + domains[i];
                            adapter.items.add(string);
                        }
                    }

                }
                adapter.notifyDataSetChanged();
                // The dropdown is shown even if no domain matched and the list is empty.
                showDropDown();
            } else {
                dismissDropDown();
            }
        }
        // The listener is called for every change, including text that is empty or has no '@'.
        if(listener != null){
            listener.onTextChanged(input);
        }

    }

    public final void setListener(TextChangeListener listener) {
        this.listener = listener;
    }
}
