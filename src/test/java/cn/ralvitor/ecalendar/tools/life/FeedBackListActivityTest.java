package cn.ralvitor.ecalendar.tools.life;

import static org.junit.Assert.assertEquals;

import cn.ralvitor.ecalendar.holder.CommentStats;
import cn.ralvitor.ecalendar.tools.notebook.NoteData;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedBackListActivityTest {
    @Before
    public void freshState() {
        FreshState.reset();
    }


	/** S13: a post deleted on its detail screen leaves the board's list. */
	@Test
	public void deletedPostLeavesList() {
		FeedBackListActivity board = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
		NoteData post = new NoteData();
		post.noteId = 7;
		board.threadList.add(post);
		CommentStats stats = new CommentStats();
		stats.type = 2;
		stats.threadId = 7;
		EventBus.getDefault().post(stats);
		assertEquals(0, board.threadList.size());
	}
}
