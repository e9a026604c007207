/*
 * Wraps one note image path and turns it into an ImageSpan whose drawable is sized to the screen
 * width. loadInto resolves the path to a local file: when one is found the drawable is built at
 * once and the listener called synchronously, otherwise an ImageLoadTask is started with the
 * resolved type and file name. getImageSpan returns null until a drawable exists, and recycle
 * frees the bitmap and drops both drawable and span.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.tools.notebook.NoteImageUtil;

import im.ecloud.ecalendar.pro.R;

public class NoteImageSpan {
	private ImageSpan imageSpan;
	private String path;
	Drawable drawable;
	private Context context;
	private DisplayMetrics displayMetrics = null;
	ImageLoader imageLoader = null;

	public NoteImageSpan(String path) {
		this.path = path;
		context = ApplicationManager.appContext;
	}

	public final ImageSpan getImageSpan() {
		if (imageSpan == null && drawable != null) {
			imageSpan = new ImageSpan(drawable, this.path);
		}
		return imageSpan;
	}
	public final String getPath() {
		return path;
	}

	public final void loadInto(final ImageLoadListener listener) {
		if (displayMetrics == null) {
			displayMetrics = ApplicationManager.appContext.getResources()
					.getDisplayMetrics();
		}
		
		NoteImageUtil.getInstance();
		
		String path = this.path
				.replace("file://", "")
				.replaceAll("\\.w.*?\\.jpg", "")
				.replaceAll("!w.*?\\.jpg", "");
		String cacheDir = AppConfig.iconDir;
		String picDir = cacheDir;
		
		int width = displayMetrics.widthPixels;
		
		String[] ret = NoteImageUtil.resolveImagePath(path, picDir);
		path = ret[0];
		String type = ret[1];
		String fileName = ret[2];
		
		// An empty resolved path means no local copy; the task receives type and file name as its
		// two arguments and calls the listener later.
		if (path.equals("")) {
			new ImageLoadTask(this, listener).execute(new String[] {
					type, fileName
			});
		} else {
			drawable = createDrawable(path);
			listener.onLoaded(this);
		}
	}

	Drawable createDrawable(String path) {
		Drawable drawable = null;
		try {
		    if(displayMetrics == null){
	            displayMetrics = context.getResources().getDisplayMetrics();
	        }
			// A screen 1080 wide where 40dp is 120 px gives a text width of 960 and a landscape
			// width limit of 810.
			int nTextViewWidth = displayMetrics.widthPixels
					- CalendarUtils.dipToPx(context, 40);
			int nTextViewHeight = displayMetrics.widthPixels * 3 / 4;

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int nScale = 1;
			// Landscape images sample by width over 810 and the rest by height over 960: 4000x3000
			// gives 4, decoding 1000x750.
			if (opts.outWidth > opts.outHeight) {
				nScale = opts.outWidth / nTextViewHeight;
			} else {
				nScale = opts.outHeight / nTextViewWidth;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = nScale;
			if (opts.inSampleSize <= 0)
				opts.inSampleSize = 1;
			Bitmap btp = BitmapFactory.decodeFile(path, opts);
			// landscape images are limited by nTextViewHeight in width, portrait ones by nTextViewWidth in height
			int nW = nTextViewHeight;
			int nH = nTextViewWidth;
			// The example becomes 810 wide and 750*810/1000 = 607 high; images already within the
			// limit keep their size, and square ones take the portrait branch.
			if (btp != null) {
				if (btp.getWidth() > btp.getHeight()) {
					if (btp.getWidth() <= nW) {
						nW = btp.getWidth();
					}
					nH = btp.getHeight() * nW / btp.getWidth();
				} else {
					if (btp.getHeight() <= nH) {
						nH = btp.getHeight();
					}
					nW = btp.getWidth() * nH / btp.getHeight();
				}
				Bitmap temp = Bitmap.createScaledBitmap(btp, nW, nH, true);
				drawable = new BitmapDrawable(context.getResources(), temp);
			} else {
				// A failed decode shows the loading placeholder at its intrinsic size.
				drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(
						context.getResources(), R.drawable.note_pic_loading));
				nW = drawable.getIntrinsicWidth();
				nH = drawable.getIntrinsicHeight();
			}
			int nCur = CalendarUtils.dipToPx(context, 2);
			// Bounds start 2dp down, so the drawn height is nH minus that offset.
			drawable.setBounds(0, nCur, nW, nH);

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (drawable != null) {
			MLog.d("drawable Size=>: W:" + drawable.getBounds().width() + " H:"
					+ drawable.getBounds().height());
		}
		return drawable;
	}

	public final void recycle() {

		if (drawable != null) {
			// The cast holds because createDrawable only ever builds BitmapDrawable instances.
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			drawable.setCallback(null);
		}
		drawable = null;
		imageSpan = null;
	}
}
