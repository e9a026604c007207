package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MySecretaryActivityTest {
    @Before
    public void freshState() {
        FreshState.reset();
    }


	/** S10: the cached conversation is shown while the server is asked. */
	@Test
	public void showsCachedConversation() {
		CalendarPrefs.getInstance(RuntimeEnvironment.getApplication())
				.setMySecretaryCache("[{\"text\":\"Hello\",\"type\":0,\"role\":1}]");
		MySecretaryActivity screen = Robolectric.buildActivity(MySecretaryActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// The cached message comes first; the two rows of the help footer follow it.
		assertEquals("Hello", screen.secretaries.get(0).text);
	}
}
