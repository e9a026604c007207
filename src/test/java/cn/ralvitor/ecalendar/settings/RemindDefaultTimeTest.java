package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;

import cn.ralvitor.ecalendar.common.SettingsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RemindDefaultTimeTest {
    /** SettingsManager is a process-wide singleton: later tests must see the default mode again. */
    @After
    public void restoreMode() {
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).setMenuFlag(0);
    }

    /** The default-time mode chosen here is the flag the time picker reads (isMenuShown: 1 quick). */
    @Test
    public void quickEditChoiceIsWhatTheTimePickerReads() {
        RemindSettingActivity screen = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        ArrayList<ChoiceItem> choices = new ArrayList<ChoiceItem>();
        ChoiceItem advanced = new ChoiceItem();
        ChoiceItem quick = new ChoiceItem();
        quick.selected = true;
        choices.add(advanced);
        choices.add(quick);

        new RemindChoiceCallback(screen).onSelected(choices);

        assertEquals(1, SettingsManager.getInstance(screen).isMenuShown());
        assertEquals(screen.defaultTimeOptions[1], screen.defaultTimeText.getText().toString());
    }
}
