/*
 * Opens the weather screen when a day's weather icon is tapped, starting it from the holder's
 * context.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DayWeatherClickListener implements View.OnClickListener {
    final DayViewHolder dayViewHolder;

    DayWeatherClickListener(DayViewHolder dayViewHolder) {
        this.dayViewHolder = dayViewHolder;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        // The click is passed to VdsAgent before the screen is started.
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(dayViewHolder.context, WeatherMainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the holder's context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dayViewHolder.context.startActivity(intent);
    }
}
