/*
 * Rebuilds and refreshes the group list on the UI thread in response to messages, dropping every
 * message once activity.active is false. Message 1 rebuilds groups from fixed entries plus the
 * labels in obj, message 3 adds or removes the shared groups, message 2 puts a decoded file into a
 * tagged row image, and 2000 shows a deletion toast. Both list messages create the GroupAdapter on
 * first use and only notify it afterwards; the adapter reads the same groups list this handler
 * changes.
 */
package cn.ralvitor.ecalendar.group;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.bean.NoteLabel;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

/**
 * Handler that rebuilds the group list of NoteBookGroupActivity and
 * updates its images.
 */
final class NoteBookGroupHandler extends Handler {
    final NoteBookGroupActivity activity;

    NoteBookGroupHandler(NoteBookGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive after the activity is no longer active touch no views.
        if (!activity.active) {
            return;
        }
        switch (msg.what) {
        case 1:
            // Rebuilt order: All (only when not adding), default, the labels from obj, then the
            // system calendar and holiday entries for TASK lists when not adding; GroupAdapter
            // relies on these fixed entries being at the first positions.
            activity.groups.clear();
            // Called before the static count queries below; its return value is not used.
            CalendarDatabase.getInstance(activity);
            if (!activity.isAdd) {
                NoteLabel allLabel = new NoteLabel();
                allLabel.id = -2;
                allLabel.image = "";
                allLabel.labelName = activity
                        .getResources().getString(R.string.all_group);
                allLabel.noteCount = CalendarDatabase
                        .countTableDataByCategory(-2, activity.type);
                activity.groups.add(allLabel);
            }
            NoteLabel defaultLabel = new NoteLabel();
            defaultLabel.id = -1;
            defaultLabel.image = "";
            defaultLabel.labelName = activity
                    .getResources().getString(R.string.default_cat);
            defaultLabel.noteCount = CalendarDatabase
                    .countTableDataByCategory(-1, activity.type);
            activity.groups.add(defaultLabel);

            // obj is a raw list of labels; when it is null only the fixed entries remain.
            ArrayList list = (ArrayList) msg.obj;
            if (list != null) {
                activity.groups.addAll(list);
            }

            if (!activity.isAdd && activity.type.equals("TASK")) {
                NoteLabel systemCalendarNoteLabel = new NoteLabel();
                systemCalendarNoteLabel.id = -32;
                systemCalendarNoteLabel.image = "";
                systemCalendarNoteLabel.labelName = activity.getResources().getString(
                        R.string.isopensyscalendar);
                // -1 leaves the count of this entry blank in GroupAdapter.
                systemCalendarNoteLabel.noteCount = -1;
                activity.groups.add(systemCalendarNoteLabel); // 显示系统日历

                NoteLabel holidayNoteLabel = new NoteLabel();
                holidayNoteLabel.id = -33;
                holidayNoteLabel.image = "";
                holidayNoteLabel.labelName = activity.getResources()
                        .getString(R.string.settings_selectholidays);
                holidayNoteLabel.noteCount = CalendarDatabase
                        .countTableDataByCategory(-33, activity.type);
                activity.groups.add(holidayNoteLabel); // 显示节假日
            }

            if (activity.noteLoader == null) {
                activity.noteLoader = new GroupAdapter(
                        activity, activity);
                activity.listView.setAdapter(activity.noteLoader);
            } else {
                activity.noteLoader.notifyDataSetChanged();
            }
            break;

        case 2:
            // obj must have the form tag&path: the part before the first '&' locates the row view
            // by its tag and the part after it is decoded as a file, e.g. "key&/tmp/a.jpg" gives
            // tag "key" and path "/tmp/a.jpg".
            String arrObj[] = msg.obj.toString().split("&");
            ImageView iv = (ImageView) activity.listView
                    .findViewWithTag(arrObj[0]);
            // A row that is not currently attached to the list is not found, and the message then
            // has no effect.
            if (iv != null) {
                // Only one decoded bitmap is held at a time; the previous one is recycled before
                // the next is decoded, but only when this row is the one still showing it.
                if (activity.bitmap != null) {
                    Drawable shown = iv.getDrawable();
                    if (shown instanceof BitmapDrawable
                            && ((BitmapDrawable) shown).getBitmap() == activity.bitmap) {
                        activity.bitmap.recycle();
                    }
                    activity.bitmap = null;
                }
                activity.bitmap = BitmapFactory.decodeFile((String) arrObj[1]);
                iv.setImageBitmap(activity.bitmap);
            }
            break;
        case 3:
            // The shared groups are always removed first so that repeated 3 messages do not
            // duplicate them; they are added back only for TASK lists in add mode.
            activity.groups.removeAll(activity.sharedGroups);
            if (activity.isAdd && activity.type.equals("TASK")) {
                if (activity.sharedGroups != null
                        && activity.sharedGroups.size() > 0) {
                    activity.groups
                            .addAll(activity.sharedGroups);
                }
            }
            if (activity.noteLoader == null) {
                activity.noteLoader = new GroupAdapter(
                        activity, activity);
                activity.listView.setAdapter(activity.noteLoader);
            } else {
                activity.noteLoader.notifyDataSetChanged();
            }
            break;
        case 2000:
            CalendarUtils.showToast(activity,
                    activity.getResources().getString(R.string.group_delete));
            break;
        }
    }
}
