package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** M7: the in-app web page loads the address it is given. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void loadsGivenPage() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("webUrl", "http://127.0.0.1/help.html")).setup().get();
        assertEquals("http://127.0.0.1/help.html", shadowOf(activity.webView).getLastLoadedUrl());
    }
}
