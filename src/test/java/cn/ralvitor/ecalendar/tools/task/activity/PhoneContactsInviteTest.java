/*
 * Registers a contacts provider that answers every query with one row, grants READ_CONTACTS, and
 * goes from InviteFriendActivity to SelectLocalContactActivity through the intent the first one
 * starts. Once the list and ContactUtils.phoneFlagMap are filled, the test checks where the invite
 * label sits on Dora's row. It then searches for her and opens the invite dialog from the search
 * result. Finally it checks the dialog's three options, the SMS intent it starts and the toast for
 * the wx option. ServerRule runs as a JUnit rule around the test.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.ui.contact.InviteFriendActivity;

import im.ecloud.ecalendar.pro.R;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/**
 * A phone contact who has no account shows Invite at its row's end; the Invite of a found
 * contact opens the invite dialog, whose SMS opens a message with the link and whose WeChat goes
 * through WeChat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneContactsInviteTest {
    /**
     * JUnit applies the rule only because the field is public.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** The device's contacts: one phone row, Dora's. */
    public static class DeviceContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row fills the requested projection by position, and it is the same for every URI
            // and selection. addRow throws unless the projection has five columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Dora", "13900003333", 1, null, null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void unregisteredContactIsInvitedFromItsRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to the contacts authority makes ContactsContract queries reach DeviceContacts.
        Robolectric.setupContentProvider(DeviceContacts.class, "com.android.contacts");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        invite.findViewById(R.id.rl_invite_localcontact).performClick();
        // The list screen is built from the intent InviteFriendActivity started on the
        // local-contact click, as the system would launch it.
        SelectLocalContactActivity contacts = Robolectric.buildActivity(SelectLocalContactActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        // Only after the adapter is set does the one-second idle let the posted loading work run.
        ServerRule.await(() -> contacts.contactAdapter != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The lookup has finished for Dora's number once the number is a key in phoneFlagMap, and
        // the idle that follows lets the list rebuild.
        ServerRule.await(() -> ContactUtils.phoneFlagMap.containsKey("13900003333"));
        ShadowLooper.idleMainLooper();

        View row = rowOf(contacts.contactList.getWrappedList(), "Dora");
        View inviteLabel = row.findViewById(R.id.tv_regist_status);
        assertTrue(inviteLabel.isShown());
        // The label must begin right of the name and end inside the row, measured at the width the
        // w360dp qualifier fixes.
        assertTrue(inviteLabel.getLeft() > row.findViewById(R.id.tv_nick).getRight());
        assertTrue(inviteLabel.getRight() <= row.getWidth());

        contacts.findViewById(R.id.rl_search).performClick();
        // The lowercase "dora" checks that the search matches "Dora" without regard to case.
        contacts.searchEdit.setText("dora");
        ShadowLooper.idleMainLooper();
        rowOf(contacts.searchResultList, "Dora").findViewById(R.id.tv_regist_status).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Each option must be shown and laid out with a non-zero height, not merely present in the
        // view tree.
        for (int target : new int[]{R.id.ll_wx_pyq, R.id.ll_wx_py, R.id.ll_contact}) {
            assertTrue(dialog.findViewById(target).isShown() && dialog.findViewById(target).getHeight() > 0);
        }
        assertEquals(app.getString(R.string.sms), ((TextView) dialog.findViewById(R.id.tv_contact)).getText().toString());
        dialog.findViewById(R.id.ll_contact).performClick();
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // trim drops whitespace around the resource text before it is looked for in the SMS body.
        assertTrue(sms.getStringExtra("sms_body").contains(app.getString(R.string.invite_other_use).trim()));

        // The dialog is opened again from the same row to try the other option.
        rowOf(contacts.searchResultList, "Dora").findViewById(R.id.tv_regist_status).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx_py).performClick();
        // The Robolectric device has no such app installed, so tapping ll_wx_py shows the
        // wx_not_installed toast.
        assertEquals(app.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Only attached child views are searched, so a row scrolled out of view is not found and the
     * test fails with the name.
     */
    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nick = (TextView) list.getChildAt(i).findViewById(R.id.tv_nick);
            if (nick != null && name.equals(nick.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not listed");
    }
}
