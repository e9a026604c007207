/*
 * Applies profile data to PersonalCenterActivity's views on the handler's thread, chosen by
 * message code. Code 0 shows the nickname, 1 loads the avatar string or falls back to the default
 * image, 9 resets to the default, and 10 shows the bitmap stored by AvatarLoadThread. Other codes
 * are ignored.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import im.ecloud.ecalendar.pro.R;

final class PersonalCenterHandler extends Handler {
    final PersonalCenterActivity activity;

    PersonalCenterHandler(PersonalCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped, so views being torn
        // down are not touched.
        if (activity.isFinishing()) return;
        switch (msg.what) {
        case 0:
            // A nickname of 19 characters or fewer stays as it is. A 25-character one becomes its
            // first 18 characters plus "..", 20 in all. The static field itself is rewritten, so
            // later reads see the short form.
            if (PersonalCenterActivity.userNick.length() > 19) {
                PersonalCenterActivity.userNick = PersonalCenterActivity.userNick.substring(0, 18) + "..";
            }
            activity.nickNameText.setText(PersonalCenterActivity.userNick);
            break;
        case 1:
            if (!TextUtils.isEmpty(PersonalCenterActivity.userAvatar)) {
                activity.userIcon.loadImage2(PersonalCenterActivity.userAvatar,
                        R.drawable.app_avatar);
            } else {
                activity.userIcon.setImageResource(R.drawable.app_avatar);
            }
            break;
        case 9:
            activity.userIcon.setImageResource(R.drawable.app_avatar);
            break;
        case 10:
            // The bitmap is null when the loader returned nothing; the current image is then kept.
            if (activity.avatarBitmap != null) {
                activity.userIcon.setImageBitmap(activity.avatarBitmap);
            }
            break;
        default:
            break;
        }
    }
}
