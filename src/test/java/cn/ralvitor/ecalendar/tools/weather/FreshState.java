package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric keeps static fields from one test to the next in the same JVM, while each test gets
 * a new application, database and preferences. This drops the app's singletons that hold those,
 * so a test starts from its own data, and opens the new database as the app has it open by the
 * time a screen shows. Call it first in a test's @Before.
 */
public final class FreshState {
    private static final String[] SINGLETONS = {
            "cn.ralvitor.ecalendar.manager.db.CalendarDatabase",
            "cn.ralvitor.ecalendar.manager.db.DatabaseHelper",
            "cn.ralvitor.ecalendar.manager.db.PreSettingsManager",
            "cn.ralvitor.ecalendar.manager.db.AlarmManagerHelper",
            "cn.ralvitor.ecalendar.common.SettingsManager",
            "cn.ralvitor.ecalendar.common.CalendarPrefs",
            "cn.ralvitor.ecalendar.common.CalendarDataCache",
            "cn.ralvitor.ecalendar.manager.WeatherCityManager",
            "cn.ralvitor.ecalendar.manager.RequestDispatcher",
            "cn.ralvitor.ecalendar.manager.LocationHelper",
            "cn.ralvitor.ecalendar.manager.EventManager",
            "cn.ralvitor.ecalendar.manager.ReminderManager",
            "cn.ralvitor.ecalendar.service.NoticeManager",
            "cn.ralvitor.ecalendar.service.AlarmScheduler",
            "cn.ralvitor.ecalendar.update.UpdatePrefs",
            "cn.ralvitor.ecalendar.settings.importcountry.CountryCacheHelper",
            "cn.ralvitor.ecalendar.sync.SyncPreferences",
            "cn.ralvitor.ecalendar.sync.SyncDataManager",
            "cn.ralvitor.ecalendar.sync.account.AccountPrefs",
            "cn.ralvitor.ecalendar.tools.notebook.FeedbackManager",
    };

    private FreshState() {
    }

    public static void reset() {
        for (String name : SINGLETONS) {
            Class<?> c;
            try {
                c = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType().isPrimitive()
                        || f.getType() == String.class) {
                    continue;
                }
                // The instance and what it opened (CalendarDatabase's database and helper).
                if (f.getType() == c || f.getType().getName().startsWith("android.database")
                        || f.getType().getName().endsWith("Helper")) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
    }
}
