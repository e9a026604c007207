/*
 * Downloads an image off the UI thread and swaps it into a loading placeholder already shown in
 * the editor. doInBackground takes a URL and a file name, saves the file through the getter's
 * shared ImageLoader and decodes it with the getter's loadLocalDrawable. onPostExecute runs on the
 * UI thread, puts the result inside the placeholder and sends message 1 to the getter's handler so
 * the editor refreshes.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.ImageLoader;

public final class ImageDownloadTask extends AsyncTask {
    final RichEditImageGetter getter;
    LoadingDrawable placeholder;
    String imagePath = "";

    public ImageDownloadTask(RichEditImageGetter getter, LoadingDrawable placeholder) {
        this.getter = getter;
        this.placeholder = placeholder;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String url = ((String[]) params)[0];
        String fileName = ((String[]) params)[1];
        MLog.d("开始下载..." + url);
        // The loader is stored on the getter, so later tasks from the same getter reuse it.
        if (this.getter.downloader == null) {
            this.getter.downloader = new ImageLoader(AppConfig.iconDir);
        }

        String savedPath = this.getter.downloader.downloadImageToFile(url, fileName);
        MLog.d("下载jieshu..." + url);

        return getter.loadLocalDrawable(savedPath);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Drawable drawable = (Drawable) obj;
        // A null result leaves the loading picture showing and sends no refresh message.
        if (drawable != null) {
            MLog.i("MyRichEditTextImageGetter", "download is finish");
            // The outer drawable takes the downloaded image's size so the editor reserves that
            // much room once it lays the text out again.
            this.placeholder.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.placeholder.placeholder = drawable;
            this.placeholder.invalidateSelf();

            this.getter.handler.sendEmptyMessage(1);
        }
    }
}
