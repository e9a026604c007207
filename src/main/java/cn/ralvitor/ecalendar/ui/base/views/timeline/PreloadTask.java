/*
 * Loads the laid-out events for one day off the main thread, then posts an OwnerLayoutRunnable to
 * the picker's handler. The result is written straight into picker.events rather than returned. A
 * key already in preloadCache reuses its list; otherwise dataLoader computes it and the list is
 * stored under the key.
 */
package cn.ralvitor.ecalendar.ui.base.views.timeline;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.common.MLog;

/**
 * 预加载数据
 * */
final class PreloadTask extends AsyncTask {

    final int mode, year, month, day;
    final String cacheKey;
    final TimeLinePicker  picker;

    /**
     * s becomes the cache key, i the mode passed to layoutEvents, and j, k, l the year, month and
     * day.
     */
    PreloadTask(TimeLinePicker timeLinePicker, String s, int i, int j, int k, int l) {
        picker = timeLinePicker;
        cacheKey = s;
        mode = i;
        year = j;
        month = k;
        day = l;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        if (picker.preloadCache.containsKey(cacheKey)) {
            //使用预加载数据
            MLog.e("use preload " + cacheKey + " data");
            picker.events = picker.preloadCache.get(cacheKey);
        } else {
            //初始化底图
            picker.events = picker.dataLoader.layoutEvents(picker.context, mode, year, month, day);
            //预数据处理
            picker.preloadCache.put(cacheKey, picker.events);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        super.onPostExecute((Void) o);
        // The runnable goes through the picker's handler, so it runs on the thread that created
        // the picker.
        picker.handler.post(new OwnerLayoutRunnable(this));
    }
}
