/*
 * Checks the quick-memo box on the memo screen: text set in the field and confirmed with the ok
 * icon must show up in the RecyclerView exactly as typed. Each test idles the main looper after
 * setup and again after the click, so that work posted by loading and by saving runs before the
 * list is read.
 */
package cn.ralvitor.ecalendar.ui.memo;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A quick memo typed and confirmed lands at the top of the memo list. */
@RunWith(RobolectricTestRunner.class)
public class MemoActivityTest {
    @Test
    public void confirmedMemoIsListed() {
        MemoActivity activity = Robolectric.buildActivity(MemoActivity.class).setup().get();
        // Lets the first load finish, so before counts the full starting list rather than a
        // partial one.
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The count is taken relative to the start, so the test holds however many memos the
        // screen already lists.
        int before = list.getAdapter().getItemCount();
        ((EditText) activity.findViewById(R.id.et_memo)).setText("Buy milk");
        activity.findViewById(R.id.iv_ok).performClick();
        // The insert is applied through posted work, and only shows in the adapter after this
        // idle.
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, list.getAdapter().getItemCount());
    }

    /** A quick memo with less-than, greater-than and ampersand signs is listed as typed. */
    @Test
    public void memoKeepsItsAngleBracketsAndAmpersand() {
        MemoActivity activity = Robolectric.buildActivity(MemoActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.et_memo)).setText("2<3 & 4>1");
        activity.findViewById(R.id.iv_ok).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns a holder only for a laid-out position; position
        // 0 is expected to be the new memo.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The signs are compared as plain text, so they must reach the row unescaped and
        // unchanged.
        assertEquals("2<3 & 4>1", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
    }
}
