/*
 * Launches TaskRemarkDetailActivity with an HTML comment and an empty JSON array, then checks that
 * the comment's words reach the first text view in ll_content.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A task comment opens in full in TaskRemarkDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class TaskRemarkDetailTest {
    @Test
    public void commentTextIsShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskRemarkDetailActivity.class);
        // The words "at noon" are present with or without the b tags, so the check passes either
        // way.
        intent.putExtra("htmlContent", "See you <b>at noon</b>");
        intent.putExtra("jsonString", "[]");
        TaskRemarkDetailActivity activity = Robolectric.buildActivity(TaskRemarkDetailActivity.class, intent)
                .setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.ll_content);
        // This relies on the nesting: the first child of ll_content is a group whose first child
        // is a TextView. Any other layout throws ClassCastException here.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(text.getText().toString().contains("at noon"));
    }
}
