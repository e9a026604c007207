/*
 * Shows POI search results as rows with an address line and a region line. LocationSearchDialog
 * and LocationHandler replace or clear poiResults directly and then call notifyDataSetChanged.
 * SearchResultClickListener reads the chosen PoiBean back through getItem. Rows are recycled with
 * a PoiViewHolder kept as each view's tag.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.PoiBean;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public final class PoiResultAdapter extends BaseAdapter {
    Context context;
    ArrayList<PoiBean> poiResults = new ArrayList<PoiBean>();
    /**
     * Holds only the holder from the most recent getView call; each call sets it before using it.
     */
    private PoiViewHolder holder;

    public PoiResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return poiResults.size();
    }

    @Override
    public final Object getItem(int position) {
        return poiResults.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_poiresult, null);
            holder = new PoiViewHolder(this);
            holder.addressView = (TextView)convertView.findViewById(R.id.tv_address);
            holder.regionView = (TextView)convertView.findViewById(R.id.tv_region);
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder)convertView.getTag();
        }

        PoiBean item = poiResults.get(position);
        holder.addressView.setText(item.address);
        holder.regionView.setText(item.region);
        return convertView;
    }
}
