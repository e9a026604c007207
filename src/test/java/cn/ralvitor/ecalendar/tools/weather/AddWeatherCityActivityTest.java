/*
 * Runs with zh-rCN resources against city lists served by ServerRule. AddWeatherCityActivity
 * searches the full city list when typing pauses or when Enter is pressed, and shows the matches
 * in listView1. Tapping a match returns its city key and makes it the region code. firstName reads
 * the first match and lets ServerRule.await poll until the results arrive.
 */
package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.SettingsManager;

import im.ecloud.ecalendar.pro.R;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** A city found by searching the server's city list is returned and becomes the region. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AddWeatherCityActivityTest {
    @Rule
    public ServerRule server = new ServerRule();


    @Test
    public void searchAndPickCity() throws Exception {
        // The hot list holds only Beijing, so Hangzhou can only come from searching all.json.
        server.put("city/hot.json", "{\"status\":1000,\"data\":[{\"name\":\"Beijing\","
                + "\"cityid\":\"101010100\",\"prov\":\"Beijing\"}]}");
        server.put("city/all.json", "{\"status\":1000,\"data\":[{\"name\":\"Beijing\","
                + "\"cityid\":\"101010100\",\"prov\":\"Beijing\"},{\"name\":\"Hangzhou\",\"cityid\":\"101210101\","
                + "\"prov\":\"Zhejiang\"}]}");
        Context ctx = RuntimeEnvironment.getApplication();
        AddWeatherCityActivity activity = Robolectric.buildActivity(AddWeatherCityActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        // The search starts once typing has paused for 800 ms.
        ((EditText) activity.findViewById(R.id.et_search)).setText("Hang");
        // Idling one second lets the delayed search start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Results arrive asynchronously, so the test polls until Hangzhou is the first match.
        ServerRule.await(() -> "Hangzhou".equals(firstName(list)));
        // Hangzhou is the only match, at position 0.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("101210101", shadowOf(activity).getResultIntent().getStringExtra("citykey"));
        assertEquals("101210101", SettingsManager.getInstance(ctx).getRegionCode());
    }

    /** Enter on the empty field asks for a city name; Enter after a name searches that name as typed. */
    @Test
    public void enterSearchesTheTypedName() throws Exception {
        // The full list holds only Hangzhou, so any match shown comes from the search for "Hang".
        server.put("city/all.json", "{\"status\":1000,\"data\":[{\"name\":\"Hangzhou\",\"cityid\":\"101210101\","
                + "\"prov\":\"Zhejiang\"}]}");
        AddWeatherCityActivity activity = Robolectric.buildActivity(AddWeatherCityActivity.class).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        // The field takes focus so the key events below reach it.
        search.requestFocus();
        pressEnter(search);
        // Pressing Enter on the empty field only shows the addcity_tip toast.
        assertEquals(activity.getString(R.string.addcity_tip), ShadowToast.getTextOfLatestToast());

        search.setText("Hang");
        pressEnter(search);
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        ServerRule.await(() -> "Hangzhou".equals(firstName(list)));
        // The field still reads "Hang" after the search, not the matched name.
        assertEquals("Hang", search.getText().toString());
        assertEquals("Hangzhou", firstName(list));
    }

    /**
     * Sends both key down and key up, then idles one second so any delayed search has started.
     */
    private static void pressEnter(EditText field) {
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String firstName(ListView list) {
        // Returns null until an adapter with at least one item is set, which keeps the await
        // polling. The first item is cast to CityInfo.
        return list.getAdapter() == null || list.getAdapter().getCount() == 0 ? null
                : ((cn.ralvitor.ecalendar.bean.CityInfo) list.getAdapter().getItem(0)).name;
    }
}
