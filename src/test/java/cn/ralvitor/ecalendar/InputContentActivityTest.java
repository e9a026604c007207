/*
 * Types text into InputContentActivity's content field and presses its confirm icon. It then
 * checks that the activity set RESULT_OK and put that text in its result intent.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The text typed is handed back to the caller under "result". */
@RunWith(RobolectricTestRunner.class)
public class InputContentActivityTest {
    @Test
    public void confirmReturnsTypedText() {
        // setup() takes the activity through create, start and resume, so its layout is inflated
        // before findViewById runs; the ContentTag extra is given as an empty string.
        InputContentActivity activity = Robolectric.buildActivity(InputContentActivity.class,
                new Intent().putExtra("ContentTag", "")).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("Dentist");
        activity.findViewById(R.id.iv_ok).performClick();

        // The shadow keeps what setResult stored, so the result can be read back without a calling
        // activity.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Dentist", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }
}
