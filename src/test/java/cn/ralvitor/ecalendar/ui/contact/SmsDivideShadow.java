package cn.ralvitor.ecalendar.ui.contact;

import android.telephony.SmsManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Robolectric 4.18.1 runs the real SmsManager.divideMessage, which needs the phone's SMS service
 * and throws without it. This one splits the text as for non-Latin text: one part up to 70
 * characters, otherwise parts of 67.
 */
@Implements(SmsManager.class)
public class SmsDivideShadow extends ShadowSmsManager {
    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        ArrayList<String> parts = new ArrayList<String>();
        int size = text.length() <= 70 ? 70 : 67;
        for (int i = 0; i < text.length(); i += size) {
            parts.add(text.substring(i, Math.min(text.length(), i + size)));
        }
        return parts;
    }
}
