/*
 * Lists saved search keywords, each row with a delete icon. The rows come from the history list,
 * which setHistory fills and HistoryDeleteClickListener shrinks. Each bind attaches a fresh
 * listener that carries the row's keyword and index.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.util.ArrayList;

public final class SearchHistoryAdapter extends BaseAdapter {
	/**
	 * Package-private so the delete listener can remove entries directly. setHistory refills this
	 * same list rather than replacing it.
	 */
	ArrayList<String> history = new ArrayList<String>();
	private Context context;
	private final CalendarDatabase dataManager;
	/**
	 * Holder of the row bound most recently, reassigned on every getView call.
	 */
	private HistoryViewHolder currentHolder;

	public SearchHistoryAdapter(Context context) {
		this.context = context;
		dataManager = CalendarDatabase.getInstance(context);
	}

	/**
	 * Copies the given entries but does not call notifyDataSetChanged, so the list redraws only
	 * when the caller does that.
	 */
	public final void setHistory(ArrayList<String> mHistory) {
		history.clear();
		history.addAll(mHistory);
	}

	@Override
	public final int getCount() {
		return history == null ? 0 : history.size();
	}

	@Override
	public final Object getItem(int position) {
		return history.get(position);
	}

	@Override
	public final long getItemId(int id) {
		return id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_search_history_item, parent, false);
			currentHolder = new HistoryViewHolder(this);
			currentHolder.textView = (TextView) view.findViewById(R.id.tv_his);
			currentHolder.deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
			view.setTag(currentHolder);
		} else {
			view = convertView;
			currentHolder = (HistoryViewHolder) view.getTag();
		}
		final String key = history.get(position);
		currentHolder.textView.setText(key);
		// A fresh listener is set on every bind because a recycled icon would otherwise keep the
		// keyword and index of its previous row.
		currentHolder.deleteIcon.setOnClickListener(new HistoryDeleteClickListener(this, key, position));
		return view;
	}

}
