/*
 * Supplies drawables for img tags while HTML becomes editor text. getDrawable strips size suffixes
 * from the source and asks NoteImageUtil for a local copy. With one, it decodes the copy at once;
 * without, it returns a LoadingDrawable and starts an ImageDownloadTask that fills it in later.
 * Decoded images are scaled to the screen width minus 20 dp, centred, and cached by file path. The
 * downloader and handler fields are shared with ImageDownloadTask and ImageGetterHandler, which
 * refresh editText after a download.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.tools.notebook.NoteImageUtil;

import im.ecloud.ecalendar.pro.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RichEditImageGetter implements Html.ImageGetter {
    Context context;
    MyRichEditText editText;
    ImageLoader downloader = null;
    private Map<String, Bitmap> bitmapCache;
    DisplayMetrics displayMetrics = null;
    Handler handler;

    public RichEditImageGetter(Context context, MyRichEditText editText) {
        // Access order makes each get move its entry last. The map is synchronized because
        // loadLocalDrawable runs both on the UI thread and on ImageDownloadTask's background
        // thread.
        this.bitmapCache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
        // Created in the constructor, so refresh messages are handled on the thread that builds
        // this getter.
        this.handler = new ImageGetterHandler(this);
        this.context = context;
        this.editText = editText;
    }

    @Override
    public final Drawable getDrawable(String source) {

        if (this.displayMetrics == null) {
            this.displayMetrics = context.getResources().getDisplayMetrics();
        }

        NoteImageUtil.getInstance();
        String divOderUrl = source.replace("file://", "").replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", "");
        String loadPath = AppConfig.iconDir;
        int imageWidth = this.displayMetrics.widthPixels;
        // An empty result[0] means no local copy; result[1] and result[2] are then passed on as
        // the URL and file name ImageDownloadTask reads.
        String[] result = NoteImageUtil.resolveImagePath(divOderUrl, loadPath);
        String resultUrl = result[0];
        Drawable mDrawable;
        if (resultUrl.equals(""))// 没有加载到本地
        {
            MLog.i("MyRichEditTextImageGetter", "ImageGetterAsyncTask");
            LoadingDrawable loadingDrawable = new LoadingDrawable(this.context);
            mDrawable = loadingDrawable;
            // The placeholder is returned at once; the task fills it in on the UI thread when the
            // download ends.
            new ImageDownloadTask(this, loadingDrawable).execute(new String[]{result[1], result[2]});
        } else {
            MLog.i("MyRichEditTextImageGetter", "getTheDrawable");
            mDrawable = loadLocalDrawable(resultUrl);
        }

        return mDrawable;
    }

    final Drawable loadLocalDrawable(String imagePath) {
        Drawable drawable = null;
        try {

            if (this.displayMetrics == null) {
                this.displayMetrics = context.getResources().getDisplayMetrics();
            }

            int noteImageWidth = this.displayMetrics.widthPixels - CalendarUtils.dipToPx(this.context, 20.0F);
            Bitmap cachedBitmap = bitmapCache.get(imagePath);
            if (cachedBitmap == null) {

                BitmapFactory.Options optspic = new BitmapFactory.Options();
                // The first decode only reads the image's dimensions, so no pixels are allocated
                // yet.
                optspic.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, optspic);

                MLog.d("pic=" + optspic.outWidth + "x" + optspic.outHeight + " screenw=" + noteImageWidth);
                optspic.inJustDecodeBounds = false;
                // Integer division gives the subsample factor: a 4000 px wide file and a 1020 px
                // target give 3. A narrower file gives 0, raised to 1, and BitmapFactory may round
                // a factor down to a power of two.
                int s = optspic.outWidth / noteImageWidth;
                optspic.inSampleSize = s <= 0 ? 1 : s;
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, optspic);
                if (bitmap != null) {
                    MLog.i("MyRichEditTextImageGetter", "bitmap is not null");
                    float width = (float) bitmap.getWidth();
                    float height = (float) bitmap.getHeight();
                    // Scales the subsampled bitmap to exactly the target width and keeps its
                    // aspect ratio, e.g. 1020 / 2000 = 0.51 in both directions.
                    float scale = noteImageWidth / width;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    Bitmap resize = Bitmap
                            .createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
                    // Only successful decodes are cached, so a later call for the same path skips
                    // both decodes.
                    bitmapCache.put(imagePath, resize);
                    drawable = new BitmapDrawable(this.context.getResources(), resize);
                } else {
                    MLog.i("MyRichEditTextImageGetter", "bitmap is null");
                    // An undecodable file gives the loading picture rather than null and is not
                    // cached, so the next call tries again.
                    drawable = this.context.getResources().getDrawable(R.drawable.note_pic_loading);
                }
            } else {
                MLog.i("MyRichEditTextImageGetter", "memoryCache bitmap is not null");
                drawable = new BitmapDrawable(this.context.getResources(), cachedBitmap);
            }

            // Centres the drawable inside the target width; a wider drawable gets offset 0.
            int w = 0;
            if (noteImageWidth > drawable.getIntrinsicWidth()) {
                w = (noteImageWidth - drawable.getIntrinsicWidth()) / 2;
            }
            drawable.setBounds(w, 0, w + drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        } catch (Exception e) {
            // Any exception, or running out of memory while decoding, is logged and the method
            // returns null, or the drawable made before the failure.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
