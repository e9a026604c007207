/*
 * After a 300 ms pause, finds the first group whose image equals the text before "&" and replaces
 * it with the text after. For "a&b", a group with image "a" gets "b", and message 2 carries the
 * original text to the handler. With no "&" or no match, nothing is sent.
 */
package cn.ralvitor.ecalendar.group;

import android.os.Message;

final class GroupRenameThread extends Thread {
    final NoteBookGroupActivity activity;
    final Object text;

    GroupRenameThread(NoteBookGroupActivity activity, Object text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        try {
            // An interrupt is only logged; the update still runs.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String line[] = text.toString().split("&");
        if (line.length >= 2) {
            // Mutates activity.groups from this background thread.
            for (int i = 0; i < activity.groups.size(); i++) {
                if (line[0].equals(activity.groups.get(i).image)) {
                    activity.groups.get(i).image = line[1];
                    Message m = new Message();
                    m.what = 2;
                    m.obj = text;
                    activity.handler.sendMessage(m);
                    break;
                }
            }
        }
    }
}
