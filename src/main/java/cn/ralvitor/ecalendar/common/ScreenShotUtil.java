/*
 * Renders either a WebView's captured picture or a ViewGroup's children into an ARGB_8888 bitmap
 * and hands it to a background task that saves it as "shot.jpg" under AppConfig.tempDir. Both
 * entry points use the same path, so each shot replaces the previous one. The ViewGroup path draws
 * with a temporary background and a centred white label, writes a JPEG itself, then reloads that
 * file and recycles the rendered bitmap before passing the reloaded copy on to be saved.
 */
package cn.ralvitor.ecalendar.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.webkit.WebView;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 此类封装了截屏操作
 * 
 */
public final class ScreenShotUtil {
	static int shotCounter;
	static Handler handler;

	/**
	 * 截屏后在后台线程保存Bitmap
	 * 
	 */
	private static void saveBitmap(final Bitmap bmp, final String filePath) {
		// A null bitmap, from a missing view or a zero-sized picture, skips saving. Each save gets
		// its own single-thread executor, and shutdown lets the queued ShotSaveTask finish before
		// the thread ends.
		if (bmp != null) {
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(new ShotSaveTask(filePath, bmp));
			executor.shutdown();
		}
	}

	/**
	 * @param webView
	 *            要截图的WebView
	 */
	@SuppressWarnings("deprecation")
	public static void takeWebViewShot(WebView webView) {
		Bitmap bitmap = null;
		String fileName = AppConfig.tempDir + "shot.jpg";

		if (webView != null) {
			Picture picture = webView.capturePicture();
			if (picture != null) {
				int width = picture.getWidth();
				int height = picture.getHeight();
				MLog.d("takeScreenShotView" + " width::" + width + "height::" + height);
				// With a zero width or height the bitmap stays null, so saveBitmap writes nothing.
				if (width > 0 && height > 0) {
					// 创建Bitmap图片
					bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					// 将WebView内容绘制到Canvas上
					picture.draw(canvas);
				}
			}
		}
		saveBitmap(bitmap, fileName);
	}

	/**
	 * @param viewGroup
	 *            非绘图的View
	 */
	public static void takeViewGroupShot(ViewGroup viewGroup, Drawable drawable, String dateLabel) {
		String fileName = AppConfig.tempDir + "shot.jpg";
		Bitmap bmp = renderGroupBitmap(viewGroup, drawable, dateLabel);

		saveBitmap(bmp, fileName);
	}

	private static Bitmap renderGroupBitmap(ViewGroup viewGroup, Drawable drawable, String dateLabel) {
		Bitmap result = null;

		if (viewGroup != null) {
			// The bitmap height is the sum of the children's heights; for example, children 200
			// and 300 pixels tall give a 500-pixel bitmap, with the width taken from the group.
			int h = 0;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				h += viewGroup.getChildAt(i).getHeight();
			}
			// The drawable is applied only for this draw, then replaced with R.color.trans once
			// the canvas holds the image.
			viewGroup.setBackgroundDrawable(drawable);
			// 得到绘制好的Bitmap
			result = Bitmap.createBitmap(viewGroup.getWidth(), h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			viewGroup.draw(canvas);

			viewGroup.setBackgroundResource(R.color.trans);

			TextPaint textPaintTitle = new TextPaint();
			textPaintTitle.setAntiAlias(true);
			textPaintTitle.setTextSize(60);
			textPaintTitle.setColor(Color.WHITE);
			// The x position is half the canvas width minus half the text width, which centres the
			// label; for example, a 1080-wide canvas and 400-wide text give x = 340. The baseline
			// sits at 70 pixels.
			canvas.drawText(dateLabel, (int) (canvas.getWidth() / 2 - textPaintTitle.measureText(dateLabel) / 2), 70, textPaintTitle);

		}

		// write to file
		String fileName = AppConfig.tempDir + "shot.jpg";
		File file = new File(AppConfig.tempDir + "shot.jpg");
		File parent = file.getParentFile();

		if (!parent.exists()) {
			parent.mkdirs();
		}

		FileOutputStream fos;
		try {
			// Writes a JPEG at quality 100. If opening or writing fails, the rendered bitmap is
			// returned without being recycled.
			fos = new FileOutputStream(fileName);
			result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		}

		// reload the saved file and release the rendered bitmap
		new BitmapUtils();
		// The decoded copy of the saved JPEG replaces the rendered bitmap, which is recycled next
		// so only the copy stays in memory.
		Bitmap decoded = BitmapUtils.decodeBitmap(fileName);

		if (result != null && !result.isRecycled()) {
			result.recycle();
		}
		
		return decoded;
	}

}
