/*
 * Shows the sign grid in a dialog with no background, backed by HoroscopeAdapter; callers attach
 * an item-click listener whose position matches the adapter's sign order.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.GridView;

import im.ecloud.ecalendar.pro.R;

public final class HoroscopePopup extends Dialog {

	private HoroscopeAdapter adapter;
	private Context context;
	private GridView gridView;

	public HoroscopePopup(Context context) {
		super(context, R.style.no_background_dialog);
		this.context = context;
		setContentView(R.layout.horoscope_popup);
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new HoroscopeAdapter(this.context);
		gridView.setAdapter(adapter);
	}

	/**
	 * Positions passed to the listener index the astro_name array.
	 */
	public final void setItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}

}
