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

    public WeakCityResultListener(AddWeatherCityActivity activity)
    {
        activityRef = new WeakReference(activity);
    }

    public final void onCityResult(CityInfo city)
    {
        AddWeatherCityActivity activity = (AddWeatherCityActivity)activityRef.get();
        // The activity may have been collected or be closing. In either case the result is
        // dropped.
        if (activity != null && !activity.isFinishing())
        {
            activity.showCurrentCity(city);
        }
    }
}
