/*
 * Lists the add fragment's reminder times, one row per timeList entry, with the formatted time, a
 * label from numberNames at the same index and a delete icon. The fragment owns timeList; the
 * adapter only reads it and is refreshed through notifyDataSetChanged after edits.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

public final class NoticeAdapter extends BaseAdapter {

	final DuociAddFragment owner;
	private LayoutInflater mInflater;
	/**
	 * Holds the holder of the row bound last; it is reassigned on every getView call.
	 */
	private ItemViewHolder holder;

	public NoticeAdapter(DuociAddFragment owner) {
		this.owner = owner;
		mInflater = LayoutInflater.from(owner.context);
	}

	@Override
	public final int getCount() {
		return owner.timeList.size();
	}

	@Override
	public final Object getItem(int position) {
		return owner.timeList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// New rows are inflated once and their child views cached in a holder tag; recycled rows
		// reuse that holder.
		if (view == null) {
			view = mInflater.inflate(R.layout.duoci_time_item, null);
			holder = new ItemViewHolder(this);
			holder.numberView = (TextView) view.findViewById(R.id.tv_duoci_num);
			holder.timeView = (TextView) view.findViewById(R.id.tv_duoci_time);
			holder.deleteView = (ImageView) view.findViewById(R.id.iv_delete_item);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		if (owner.timeList != null && owner.timeList.size() != 0) {
			int time = owner.timeList.get(position);
			holder.timeView.setText(DuociAddFragment.formatTime(time));
			// numberNames needs at least as many entries as timeList, or this index overruns.
			holder.numberView.setText(owner.numberNames[position]);
			// 移除多余时间的监听
			holder.deleteView.setOnClickListener(new DeleteClickListener(this, position));
		}
		return view;
	}

}
