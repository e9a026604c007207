/*
 * Shows the zodiac picker grid by binding each position to a sign name and date range from
 * string-array resources, plus a matching icon and circle colour from two fixed twelve-entry
 * resource tables. getView reuses recycled rows through a ViewHolder kept as the row's tag, so the
 * child views are looked up only once per inflated row.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ui.base.views.CustomCircleView;

import im.ecloud.ecalendar.pro.R;

public final class HoroscopeAdapter extends BaseAdapter {

	/**
	 * Points at the holder of the row most recently bound; it is reassigned on every getView call
	 * and only read within that call.
	 */
	private ViewHolder holder;
	/**
	 * Indexed by list position, so the order must match the order of the astro_name and astro_date
	 * arrays.
	 */
	private int[] iconResIds = {R.drawable.horo_aries, R.drawable.horo_taurus, R.drawable.horo_gemini, R.drawable.horo_cancer, R.drawable.horo_leo, R.drawable.horo_virgo, R.drawable.horo_libra, R.drawable.horo_scorpio, R.drawable.horo_sagittarius, R.drawable.horo_capricorn, R.drawable.horo_aquarius, R.drawable.horo_pisces};
	private int[] colorResIds = {R.color.horoscope_aries, R.color.horoscope_tausus, R.color.horoscope_gemini, R.color.horoscope_cancer, R.color.horoscope_leo, R.color.horoscope_virgo, R.color.horoscope_libra, R.color.horoscope_scorpio, R.color.horoscope_sagittarius, R.color.horoscope_capricorn, R.color.horoscope_aquarius, R.color.horoscope_pisces};
	private String[] names;
	private String[] dates;
	private Context context;
	private LayoutInflater inflater;

	public HoroscopeAdapter(Context context) {
		super();
		this.context = context;
		// The item count comes from this array, so astro_name may hold at most twelve entries;
		// position 12 would run past the icon and colour tables and throw.
		names = this.context.getResources().getStringArray(R.array.astro_name);
		dates = this.context.getResources().getStringArray(R.array.astro_date);
	}

	@Override
	public final int getCount() {
		return names.length;
	}

	@Override
	public final Object getItem(int position) {
		return names[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and wires a holder only for a fresh row; a recycled row already carries its
		// holder as a tag.
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			// The layout is inflated with no parent, so its root layout parameters are not applied
			// from a parent.
			convertView = inflater.inflate(R.layout.horoscope_item, null);
			holder = new ViewHolder(this);
			holder.circleView = (CustomCircleView) convertView.findViewById(R.id.ccv_circle);
			holder.iconView = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.nameView = (TextView) convertView.findViewById(R.id.ItemText);
			holder.dateView = (TextView) convertView.findViewById(R.id.ItemDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Colour and icon are looked up per position on each bind, so a recycled row shows the new
		// sign and not the one it showed before.
		holder.circleView.setColor(context.getResources().getColor(colorResIds[position]));
		holder.iconView.setImageDrawable(context.getResources().getDrawable(iconResIds[position]));
		holder.nameView.setText(names[position]);
		holder.dateView.setText(dates[position]);
		return convertView;
	}

}
