/*
 * Holds a contact's phone entry (name, label, country code and number) and formats it for display;
 * the constructor always leaves valid true.
 */
package cn.ralvitor.ecalendar.holder;

import android.text.TextUtils;

public final class PhoneNumber {
    public String label;
    public String name;
    public String number;
    public String countryCode;
    public boolean valid;

    public PhoneNumber(String name, String countryCode, String number, String label) {
        valid = false;
        valid = true;
        this.name = name;
        this.countryCode = countryCode;
        this.number = number;
        this.label = label;
    }

    /**
     * Puts "+" and the country code before the number when a code is present, so code "1" with
     * number "5550100" gives "+1 5550100"; a null or empty code returns the number unchanged.
     */
    public final String formatPhone() {
        if (TextUtils.isEmpty(countryCode)) {
            return number;
        }
        return "+" + countryCode + " " + number;
    }
}
