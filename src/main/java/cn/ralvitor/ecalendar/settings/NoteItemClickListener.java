/*
 * Makes the tapped note the single chosen one in the note configuration list. The hasForecast flag
 * serves as the selection mark: it is set on the tapped item and cleared on every other one. The
 * tapped item's id and serverId are copied into noteId and extraText, and the adapter is refreshed
 * so the marks redraw.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.WeatherEvent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NoteItemClickListener implements AdapterView.OnItemClickListener {
    final ConfigureNote2x2Activity activity;

    NoteItemClickListener(ConfigureNote2x2Activity configureActivity) {
        super();
        activity = configureActivity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);

        // Walking the whole list keeps at most one item marked. For example, tapping position 2
        // after position 0 clears item 0 and marks item 2.
        for (int index = 0; index < activity.noteItems.size(); index++) {
            if (index == position) {
                ((WeatherEvent) activity.noteItems.get(index)).hasForecast = true;
                activity.noteId = activity.noteItems.get(index).id;
                activity.extraText = activity.noteItems.get(index).serverId;
            } else {
                ((WeatherEvent) activity.noteItems.get(index)).hasForecast = false;
            }
        }


        activity.adapter.notifyDataSetChanged();
    }
}
