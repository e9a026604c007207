/*
 * Checks the feedback board against the test server and the event bus. One test signs in,
 * publishes a post from LifePublishActivity and waits for it to appear first in
 * FeedBackListActivity's threadList. The other adds a post to the list by hand, then posts a
 * CommentStats event of type 2 that names the post's id, and expects the post to be removed.
 */
package cn.ralvitor.ecalendar.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.ralvitor.ecalendar.holder.CommentStats;
import cn.ralvitor.ecalendar.tools.notebook.NoteData;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class FeedBackListActivityTest {
    @Rule
    public ServerRule server = new ServerRule();



	/** A post published on the board's editor is listed on the board. */
	@Test
	public void publishedPostIsListed() throws Exception {
		// Publishing runs as a signed-in user, so the sign-in comes before the editor opens.
		ServerRule.signIn("fb-13");
		LifePublishActivity editor = Robolectric.buildActivity(LifePublishActivity.class).setup().get();
		((EditText) editor.findViewById(R.id.editText_content)).setText("The week view needs bigger text");
		editor.findViewById(R.id.btn_ok).performClick();
		// Waiting for the editor to finish means the publish completed before the board is opened
		// and loads its list.
		ServerRule.await(editor::isFinishing);
		FeedBackListActivity board = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
		// The board fills its list after setup, so the test waits until it holds at least one
		// post.
		ServerRule.await(() -> !board.threadList.isEmpty());
		assertEquals("The week view needs bigger text", board.threadList.get(0).summary);
		// the post carries the time it was made (shown on the board)
		assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(board.threadList.get(0).tag)) < 60000);
	}

	/** A post deleted on its detail screen leaves the board's list. */
	@Test
	public void deletedPostLeavesList() {
		FeedBackListActivity board = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
		// The post is added by hand with only noteId set, so this test needs no server data.
		NoteData post = new NoteData();
		post.noteId = 7;
		board.threadList.add(post);
		CommentStats stats = new CommentStats();
		// Type 2 with threadId equal to the post's noteId, 7, is the event the board answers by
		// dropping that post.
		stats.type = 2;
		stats.threadId = 7;
		EventBus.getDefault().post(stats);
		// The size is checked right after the post with no wait, so the board must handle the
		// event on the posting thread.
		assertEquals(0, board.threadList.size());
	}
}
