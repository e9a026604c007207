/*
 * Handles the save and back buttons of a VolleyImageViewer. Save writes the bitmap held for the
 * current position under a file name taken from the last segment of its picPaths entry, then
 * toasts the result. Back finishes the viewer.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class VolleyImageViewerClickListener  implements View.OnClickListener
{
	 final cn.ralvitor.ecalendar.tools.notebook.VolleyImageViewer viewer;

    VolleyImageViewerClickListener(cn.ralvitor.ecalendar.tools.notebook.VolleyImageViewer volleyimageviewer)
    {
        viewer = volleyimageviewer;
    }

    @Override
    @Instrumented
    public final void onClick(View view)
    {
    	VdsAgent.onClick(this, view);
        if(view == viewer.saveButton)
        {
            String[] names = viewer.picPaths[viewer.position].split("/");
            String fileName;
            // Example: "a/b/c.png" yields "c.png". An empty path splits to [""] and "/" splits to
            // no parts; both fall back to the current time in milliseconds plus ".jpg".
            if(names.length > 0 && !TextUtils.isEmpty(names[names.length - 1]))
            {
                fileName = names[names.length - 1];
            } else
            {
                MLog.e("\u751F\u6210\u968F\u673A\u56FE\u7247\u540D\u79F0");
                fileName = (new StringBuilder()).append(System.currentTimeMillis()).append(".jpg").toString();
            }
            // The saved image is the decoded bitmap in memory, not the file named by picPaths.
            if(CalendarUtils.saveBitmap(viewer, viewer.bitmaps.get(viewer.position), fileName))
            {
                CalendarUtils.showToast(viewer, R.string.Saved_successfully);
            } else
            {
                CalendarUtils.showToast(viewer, R.string.Failed_to_Save);
            }
        } else
        if(view == viewer.backButton)
        {
            viewer.finish();
        }
    }
}
