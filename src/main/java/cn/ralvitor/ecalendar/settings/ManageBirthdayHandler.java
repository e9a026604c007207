/*
 * Applies birthday lists posted by the loading task to the manage screen on the activity's thread;
 * message 0 is the only code handled. Each delivery replaces the activity's own birthdays list,
 * then creates the adapter on first use or hands it the new list, and switches between the list
 * and the empty view.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class ManageBirthdayHandler extends Handler {
    final ManageBirthdayActivity activity;

    ManageBirthdayHandler(ManageBirthdayActivity manageBirthdayActivity) {
        this.activity = manageBirthdayActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ArrayList arrayList = (ArrayList) msg.obj;
                // Clears and refills the activity's list rather than replacing it, so any holder
                // of that list object sees the new contents.
                this.activity.birthdays.clear();
                this.activity.birthdays.addAll(arrayList);
                // An empty list hides the list view and shows the empty view.
                if (arrayList.size() > 0) {
                    this.activity.listView.setVisibility(0);
                    if (this.activity.adapter == null) {
                        this.activity.adapter = new ManageBirthdayAdapter(this.activity, arrayList);
                        this.activity.listView.setAdapter(this.activity.adapter);
                    } else {
                        this.activity.adapter.setBirthdays(arrayList);
                        this.activity.adapter.notifyDataSetChanged();
                    }
                    this.activity.findViewById(R.id.empty_view).setVisibility(8);
                    return;
                }
                this.activity.listView.setVisibility(8);
                this.activity.findViewById(R.id.empty_view).setVisibility(0);
                return;
            default:
                return;
        }
    }
}
