package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.ui.schedule.PhoneNumberCallback;

final class InviteSmsListener implements PhoneNumberCallback {
    final InviteBySmsActivity activity;

    InviteSmsListener(InviteBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDelete(int index) {
        // The stored number and the count are removed together; the adapter rebuilds the rows.
        activity.phoneNumbers.remove(index);
        activity.count--;
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onChange(int index, String phoneNumber) {
        // Only the stored number changes here, and no view is refreshed.
        activity.phoneNumbers.set(index, phoneNumber);
    }
}
