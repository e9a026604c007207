/*
 * Opens the calling-code picker and waits for the list to load. It finds Japan's row by ISO code,
 * taps it, and checks that the screen closes with RESULT_OK and "81" in the "areacode" extra.
 */
package cn.ralvitor.ecalendar.sync.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.ServerRule;

/** The calling codes come from the bundled CountryCode.db; picking a country returns its code. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeActivityTest {
    @Test
    public void pickingJapanReturnsItsCallingCode() throws Exception {
        CountryCodeActivity activity = Robolectric.buildActivity(CountryCodeActivity.class).setup().get();
        // The adapter is filled in the background, so the test waits until it exists.
        ServerRule.await(() -> activity.adapter != null);
        assertNotNull(activity.adapter);
        int position = -1;
        // The loop has no break, so if several rows had iso "JP", the last one would be taken.
        for (int i = 0; i < activity.countries.size(); i++) {
            if ("JP".equals(activity.countries.get(i).iso)) {
                position = i;
            }
        }
        // A position of -1 here would mean no JP row was loaded.
        assertTrue(position >= 0);
        activity.listView.getWrappedList().performItemClick(null, position, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("81", Shadows.shadowOf(activity).getResultIntent().getStringExtra("areacode"));
    }
}
