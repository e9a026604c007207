/*
 * Holds one row's label and icon views plus the SettingNoticeAdvanceActivity it was made for.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.ImageView;
import android.widget.TextView;

final class NoticeViewHolder {

    final SettingNoticeAdvanceActivity activity;
    TextView label;
    ImageView icon;

    NoticeViewHolder(SettingNoticeAdvanceActivity settingNoticeAdvanceActivity) {
        activity = settingNoticeAdvanceActivity;
    }
}
