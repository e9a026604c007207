package cn.ralvitor.ecalendar.ui.base.views;

import android.graphics.Bitmap;

/**
 * One member tile of a GroupAvatarView: the photo when there is one, else the short name on the
 * colour block.
 */
public final class AvatarItem {
    public final String name;
    public final int color;
    public Bitmap bitmap;

    public AvatarItem(String name, int color) {
        this.name = name;
        this.color = color;
    }
}
