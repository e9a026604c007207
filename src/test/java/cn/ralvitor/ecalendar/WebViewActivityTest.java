package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The in-app web page loads the address it is given. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void loadsGivenPage() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("webUrl", "http://127.0.0.1/help.html")).setup().get();
        // The shadow WebView records the last URL passed to it, with no network load.
        assertEquals("http://127.0.0.1/help.html", shadowOf(activity.webView).getLastLoadedUrl());
    }

    /** A page's save link (etouch_share://{event json}) stores the event it carries. */
    @Test
    public void shareLinkSavesEvent() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("webUrl", "http://127.0.0.1/share.html")).setup().get();
        // The event to save is given as JSON; URL-encoding lets it travel inside the link.
        String json = "{\"title\":\"Team lunch\",\"lineType\":3,\"syear\":2027,\"smonth\":1,\"sdate\":2,\"isNormal\":1}";
        // Calling the client's shouldOverrideUrlLoading directly stands for the page following the
        // save link.
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView,
                "etouch_share://" + URLEncoder.encode(json, "utf-8"));

        // The database is opened before the static query is used.
        CalendarDatabase.getInstance(activity);
        boolean saved = false;
        // The save completes asynchronously, so the query is retried up to 50 times at 100 ms
        // intervals, about 5 s in all, and the main looper is idled each round.
        for (int i = 0; i < 50 && !saved; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            Cursor c = CalendarDatabase.queryEventsBySid("");
            while (c != null && c.moveToNext()) {
                // A row counts only if column 6 holds "Team lunch" and column 12 holds 2027.
                saved |= "Team lunch".equals(c.getString(6)) && c.getInt(12) == 2027;
            }
            if (c != null) c.close();
        }
        assertTrue(saved);
    }
}
