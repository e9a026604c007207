/*
 * Handles a pick in the sign popup. It dismisses the popup, stores the chosen English sign name
 * and its position, and reloads the screen through loadHoroscope. HoroscopeChangedEvent is posted
 * only when the name differs from savedSign as it was before the reload.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.event.model.HoroscopeChangedEvent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class HoroscopeItemClickListener implements AdapterView.OnItemClickListener {
	final HoroscopeActivity activity;
	
	HoroscopeItemClickListener(HoroscopeActivity horoscopeActivity) {
		activity = horoscopeActivity;
	}
	
	@Override
	@Instrumented
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		activity.signDialog.dismiss();
		activity.settings.setBootHoroscope(activity.signs[position]);
		boolean choiced = false;
		// The comparison must run before loadHoroscope, which overwrites savedSign with the newly
		// stored name.
		if(!activity.signs[position].equals(activity.savedSign)){
			choiced = true;
		}
		activity.settings.setHoroscopeIndex(position);
		activity.loadHoroscope();
		if(choiced){
			EventBus.getDefault().post(new HoroscopeChangedEvent());
		}
	}
}
