package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.CityInfo;

import java.lang.ref.WeakReference;

/* Forwards the city result to the activity unless it is gone or finishing. */
final class WeakCityResultListener
    implements CityResultCallback
{

    /**
     * Held weakly so a pending callback does not keep the activity alive.
     */
    WeakReference activityRef;

    public WeakCityResultListener(AddWeatherCityActivity addweathercityactivity)
    {
        activityRef = new WeakReference(addweathercityactivity);
    }

    public final void onCityResult(CityInfo cityinfo)
    {
        AddWeatherCityActivity addweathercityactivity = (AddWeatherCityActivity)activityRef.get();
        // The activity may have been collected or be closing. In either case the result is
        // dropped.
        if (addweathercityactivity != null && !addweathercityactivity.isFinishing())
        {
            addweathercityactivity.showCurrentCity(cityinfo);
        }
    }
}
