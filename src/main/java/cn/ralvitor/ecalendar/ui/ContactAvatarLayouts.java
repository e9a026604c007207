/*
 * Fills a horizontal LinearLayout with contact avatar views, first removing whatever it held.
 * showAvatars shows up to maxCount avatars and then one "+n" placeholder for the rest, optionally
 * at half opacity; showAvatarSummary shows at most five and then a fixed "more" image. Avatars are
 * 24 dp squares, and every avatar but the first gets a left margin.
 */
package cn.ralvitor.ecalendar.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

import com.nineoldandroids.view.ViewHelper;

import im.ecloud.ecalendar.pro.R;

import java.util.List;

public final class ContactAvatarLayouts
{
  public static void showAvatars(Context context, LinearLayout layout, List<ContactBean> list, int maxCount, boolean translucent)
  {
    int size = list.size();
    layout.removeAllViews();
    int avatarSize = CalendarUtils.dipToPx(context, 24.0F);
    int margin = CalendarUtils.dipToPx(context, 6.0F);
    // Each pass below maxCount adds one avatar; the first contact past it adds the "+n" view and
    // ends the loop. E.g. 7 contacts with maxCount 4 give four avatars then "+3"; with size at or
    // below maxCount no placeholder is added, and an empty list leaves the layout empty.
    int index = 0;
    while (index < size)
    {
      if (index < maxCount)
      {
        // The position is passed to createAvatarView here, whereas showAvatarSummary always passes
        // 1.
        View avatarView = ContactUtils.createAvatarView(index, context, list.get(index));
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        // Only the first avatar sits flush; the rest are spaced 6 dp apart.
        avatarParams.setMargins(index == 0 ? 0 : margin, 0, 0, 0);
        avatarView.setLayoutParams(avatarParams);
        if (translucent)
          ViewHelper.setAlpha(avatarView, 0.5F);
        layout.addView(avatarView);
        index++;
        continue;
      }
      // the contacts that don't fit are shown as "+n"
      AvatarView moreView = new AvatarView(context);
      // The count is every contact past maxCount, not only the one that ended the loop.
      moreView.setPlaceholderText("+" + (list.size() - maxCount));
      LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
      moreParams.setMargins(margin, 0, 0, 0);
      moreView.setLayoutParams(moreParams);
      if (translucent)
        ViewHelper.setAlpha(moreView, 0.5F);
      layout.addView(moreView);
      break;
    }
  }

  public static void showAvatarSummary(Context context, LinearLayout layout, List<ContactBean> list)
  {
    layout.removeAllViews();
    int size = list.size();
    int avatarSize = CalendarUtils.dipToPx(context, 24.0F);
    int margin = CalendarUtils.dipToPx(context, 10.0F);
    // Capped at five: 8 contacts give five avatars plus the more image, exactly 5 give five and no
    // image.
    for (int index = 0; (index < size) && (index < 5); index++)
    {
      View avatarView = ContactUtils.createAvatarView(1, context, list.get(index));
      LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
      avatarParams.setMargins(index == 0 ? 0 : margin, 0, 0, 0);
      avatarView.setLayoutParams(avatarParams);
      layout.addView(avatarView);
    }
    if (size > 5)
    {
      // The more image is 25 dp, one larger than the avatars, and FIT_XY stretches the drawable to
      // fill it.
      int moreSize = CalendarUtils.dipToPx(context, 25.0F);
      ImageView moreImageView = new ImageView(context);
      moreImageView.setImageResource(R.drawable.more4people);
      moreImageView.setScaleType(ImageView.ScaleType.FIT_XY);
      LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(moreSize, moreSize);
      moreParams.setMargins(margin, 0, 0, 0);
      moreImageView.setLayoutParams(moreParams);
      layout.addView(moreImageView);
    }
  }
}
