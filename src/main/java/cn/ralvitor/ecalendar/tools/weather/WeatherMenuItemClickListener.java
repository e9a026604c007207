/*
 * Handles the weather menu: position 0 opens the add-city screen, and position 1 shares a
 * screenshot of the page being shown.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.ScreenShotUtil;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class WeatherMenuItemClickListener implements AdapterView.OnItemClickListener {
    final WeatherMainActivity activity;

	WeatherMenuItemClickListener(WeatherMainActivity activity) {
		this.activity = activity;
	}

    @Override
    @Instrumented
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        VdsAgent.onItemClick(this, adapterView, view, i, j);
        // Positions at or past the menu's length are ignored.
        if (i < this.activity.menuItems.length) {
			switch (i) {
				case 0:
					WeatherMainActivity.openAddCity(this.activity);
					break;
				case 1:
					// A new share dialog is built on every share tap and stored on the activity.
					this.activity.shareDialog = new ShareDialog(this.activity);
					this.activity.shareDialog.setSimpleMode();
					WeatherDetailView currentPage = this.activity.presenter.getCurrentPage();
					// With no current page, the dialog is created but never shown.
					if (currentPage != null) {
						String[] shareTexts = WeatherMainActivity.getWeatherSummary(this.activity, currentPage.getCityName());
						// Summary element 0 goes to the screenshot step, and element 1 becomes the
						// shared text, next to shot.jpg in AppConfig.tempDir.
						ScreenShotUtil.takeViewGroupShot((ViewGroup) currentPage.findViewById(R.id.layout_root), currentPage.getWeatherIcon(), shareTexts[0]);

						this.activity.shareDialog.share("", shareTexts[1], AppConfig.tempDir + "shot.jpg");
						this.activity.shareDialog.show();
						if (this.activity.refreshButton != null) {
							this.activity.refreshButton.clearAnimation();
						}
					}
					break;
			}
		}
    }
}
