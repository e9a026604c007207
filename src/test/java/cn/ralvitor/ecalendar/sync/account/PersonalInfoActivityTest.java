package cn.ralvitor.ecalendar.sync.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.UserInfoBean;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import im.ecloud.ecalendar.pro.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Hashtable;

import server.ServerRule;

/** Signing out from the profile screen wipes the local session and ends it on the server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signOutEndsTheSessionAndOpensTheLoginScreen() throws Exception {
        LoginManager manager = LoginManager.getInstance(context);
        manager.register(context, "13900002222", "secret1", "Ann", "86");
        UserInfoBean bean = manager.login("13900002222", "secret1", "86");
        assertEquals(1000, bean.status);

        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        activity.findViewById(R.id.ll_logoff).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        ServerRule.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertFalse(LoginManager.isLoggedIn(context));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginGuideActivity.class.getName(), next.getComponent().getClassName());

        // the server logout runs after the screen is told; the old token then asks for a new login
        Hashtable<String, String> params = new Hashtable<>();
        params.put("acctk", bean.acctk);
        params.put("uid", bean.uid);
        int status = 0;
        for (int i = 0; i < 100 && status != 1004; i++) {
            Thread.sleep(50);
            status = new JSONObject(NetworkUtils.getInstance().httpPost(
                    "https://v2-client.calendar-service.example/api/auth/userinfo?", params)).getInt("status");
        }
        assertEquals(1004, status);
    }

    /** Registers and logs in a new account, then opens its profile screen. */
    private PersonalInfoActivity openProfileOf(String phone, String name) throws Exception {
        LoginManager manager = LoginManager.getInstance(context);
        manager.register(context, phone, "secret1", name, "86");
        assertEquals(1000, manager.login(phone, "secret1", "86").status);
        return Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
    }

    /** A birthday never set opens the picker on a real date, and OK stores the date shown. */
    @Test
    public void unsetBirthdayPickerOpensOnARealDateAndOkStoresIt() throws Exception {
        PersonalInfoActivity activity = openProfileOf("13900003333", "Bob");
        activity.findViewById(R.id.rl_birthday).performClick();
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        String shown = ((TextView) root.getChildAt(0)).getText().toString();
        Calendar today = Calendar.getInstance();
        assertEquals(String.format("%04d-%02d-%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH)), shown);

        root.getChildAt(root.getChildCount() - 1).performClick();
        AccountPrefs prefs = AccountPrefs.getInstance(context);
        ServerRule.await(() -> !prefs.getUserBirth().isEmpty());
        assertEquals(shown, prefs.getUserBirth());
    }

    /** An avatar that can't be uploaded shows the error and leaves the profile screen open. */
    @Test
    public void failedAvatarUploadKeepsTheProfileOpen() throws Exception {
        PersonalInfoActivity activity = openProfileOf("13900004444", "Cy");
        // the crop step reports done, but no photo file was made
        activity.onActivityResult(103, Activity.RESULT_OK, null);
        String error = activity.getString(R.string.uploadlogoerr);
        ServerRule.await(() -> ShadowToast.showedToast(error));
        assertTrue(ShadowToast.showedToast(error));
        assertFalse(activity.isFinishing());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
