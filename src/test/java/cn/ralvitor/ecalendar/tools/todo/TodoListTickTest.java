package cn.ralvitor.ecalendar.tools.todo;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.TodoBean;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

/** A to-do ticked in the list is stored done and loads back into the done list. */
@RunWith(RobolectricTestRunner.class)
public class TodoListTickTest {
    @Test
    public void tickedTodoLoadsAsDone() {
        MainTodoActivity activity = Robolectric.buildActivity(MainTodoActivity.class).setup().get();
        // The list view is the first child of layout_maintodoview.
        TodoListView list = (TodoListView) ((LinearLayout) activity.findViewById(R.id.layout_maintodoview))
                .getChildAt(0);
        TodoBean todo = new TodoBean();
        todo.title = "Water plants";
        list.saveTodo(todo, 0, 0);
        // The same bean is saved again with both ints set to 1. The assertions below require that
        // this updates the stored to-do rather than adding a second one.
        list.saveTodo(todo, 1, 1);

        // loadTodos rebuilds undoneList and doneList from what was stored.
        list.loadTodos();
        assertEquals(0, list.undoneList.size());
        assertEquals(1, list.doneList.size());
        assertEquals(1, list.doneList.get(0).accomplish);
    }

    /** A to-do typed into the list's box shows as a row of the list. */
    @Test
    public void typedTodoShowsAsRow() throws Exception {
        MainTodoActivity activity = Robolectric.buildActivity(MainTodoActivity.class).setup().get();
        EditText box = (EditText) activity.findViewById(R.id.et_add);
        box.setText("Water plants");
        // Fires the editor action the keyboard's done key would send.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ListView rows = (ListView) activity.findViewById(R.id.listView);
        // Rows are added asynchronously; the test waits until the list has more than one child,
        // then reads the title from the first.
        ServerRule.await(() -> rows.getChildCount() > 1);
        assertEquals("Water plants", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
