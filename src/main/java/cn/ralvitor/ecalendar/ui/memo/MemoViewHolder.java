/*
 * Holds one memo row's views, looked up once from the inflated item, so MemoAdapter can fill them
 * on each bind without searching again. It also keeps the owning fragment, through which the
 * adapter and row listeners reach the context and the activity.
 */
package cn.ralvitor.ecalendar.ui.memo;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import im.ecloud.ecalendar.pro.R;

final class MemoViewHolder extends ViewHolder {
    TextView createTimeView;
    TextView contentView;
    LinearLayout picNumLayout;
    ETNetworkImageView picView;
    ImageView calendarIcon;
    final MemoFragment fragment;
    LinearLayout cellView;
    RelativeLayout voiceLayout;
    TextView titleView;
    ImageView voiceIcon;
    ImageView checkIcon;
    TextView picNumView;
    FrameLayout picArea;

    public MemoViewHolder(final MemoFragment fragment, final View view) {
        super(view);
        // Kept so that listeners built from this holder can start activities and get the context.
        this.fragment = fragment;
        this.cellView = (LinearLayout) view.findViewById(R.id.cell_view);
        this.titleView = (TextView)view.findViewById(R.id.tv_title);
        this.contentView = (TextView)view.findViewById(R.id.tv_content);
        this.picView = (ETNetworkImageView)view.findViewById(R.id.iv_pic);
        this.picNumView = (TextView)view.findViewById(R.id.tv_pic_num);
        this.picNumLayout = (LinearLayout)view.findViewById(R.id.ll_imageNum);
        this.picArea = (FrameLayout)view.findViewById(R.id.fl_iv_area);
        this.createTimeView = (TextView)view.findViewById(R.id.tv_create_time);
        this.voiceLayout = (RelativeLayout)view.findViewById(R.id.rl_luyin);
        this.voiceIcon = (ImageView)view.findViewById(R.id.img_luyin);
        this.calendarIcon = (ImageView)view.findViewById(R.id.iv_ic_calendar);
        // findViewById gives null when the layout lacks an id, and MemoAdapter checks checkIcon
        // for null before using it.
        this.checkIcon = (ImageView)view.findViewById(R.id.img_note_ischeck);
    }
}
