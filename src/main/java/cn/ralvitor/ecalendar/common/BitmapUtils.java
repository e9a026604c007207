/*
 * Static helpers that decode image files at a reduced sample size, write scaled or rotated copies
 * into the icon cache directory, center-crop to a fixed size and turn bitmaps into PNG bytes. Each
 * decode first reads only the bounds, derives inSampleSize from them and then decodes again, so
 * memory is sized before any pixels load. The cache writers name their output from the source path
 * or URL and reuse an existing non-empty file instead of re-encoding. Failures are mostly caught
 * and turned into a null result, and on most failure paths the cache file is deleted.
 */
package cn.ralvitor.ecalendar.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;


public final class BitmapUtils {
	private String cacheDir = AppConfig.iconDir;

	public static Bitmap decodeBitmap(String path) {
		if (path == null || path.length() == 0)
			return null;
		Bitmap btp = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			try {
				opts.inJustDecodeBounds = false;
				// The sample size is the larger of two truncated ratios, width over 720 and height
				// over 1920; for a 2160x3840 image that is max(3, 2) = 3, so it decodes at
				// 720x1280.
				int wRatio = (int) ((float) opts.outWidth / 720f);
				int hRatio = (int) ((float) opts.outHeight / 1920f);
				if (wRatio >= hRatio)
					opts.inSampleSize = wRatio;
				else
					opts.inSampleSize = hRatio;
				// Images under 720 wide and 1920 high give two zero ratios, so the size falls back
				// to 1 and the image decodes at full size.
				if (opts.inSampleSize <= 0)
					opts.inSampleSize = 1;
				btp = BitmapFactory.decodeFile(path, opts);
			} catch (OutOfMemoryError e) {
			}
		} catch (Exception e) {
		}
		return btp;
	}
	
	public static Bitmap decodeBitmapScaled(String path, float scaled) {
		if (path == null || path.length() == 0)
			return null;
		Bitmap btp = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			BitmapFactory.decodeFile(path, opts);
			try {
				opts.inJustDecodeBounds = false;
				int ratio = 1;
				// Scaled is a target width: a 1000 px wide source with scaled 300 samples by 3,
				// while zero or a negative scaled keeps full size.
				if(scaled > 0)
				{
					ratio = (int) ((float) opts.outWidth / scaled);
				}
				opts.inSampleSize = ratio;
				if (opts.inSampleSize <= 0)
					opts.inSampleSize = 1;
				btp = BitmapFactory.decodeFile(path, opts);
			} catch (OutOfMemoryError e) {
			}
		} catch (Exception e) {
		}
		return btp;
	}
	
	/**
	 * Returns the cache path of a downsampled, optionally rotated copy of the image at path, or
	 * null when it could not be written.
	 */
	public static String saveScaledPicture(String path, int rotation, boolean saveAsAlternate) {
		if (path == null || path.length() == 0) {
			return null;
		}
		String fileName = "";
		// With saveAsAlternate the name gets an underscore and the current milliseconds, so each
		// call writes a new file instead of reusing the earlier copy.
		if(saveAsAlternate)
			fileName = "_"+System.currentTimeMillis(); 
		String name = null;
		try
		{
			if(path.toLowerCase().endsWith(".png"))
			{
				name = CalendarUtils.getFileBaseName(path) + fileName + ".png";
			}else{
				name = CalendarUtils.getFileBaseName(path) + fileName + ".jpg";
			}
		} catch(Exception e) {
			e.printStackTrace();
			// fall back to the last segment of the decoded path
			String decodedPath = URLDecoder.decode(path.contains("?") ? path.substring(0, path.indexOf("?")) : path);
			name = decodedPath.substring(decodedPath.lastIndexOf("/") + 1);
		}
			
		File cacheFile = new File(AppConfig.iconDir + name);
		File parent = cacheFile.getParentFile();
		if (parent.exists() == false) {
			parent.mkdirs();
		}
		
		MLog.d("MidData.notebookPicturePath + name:" + AppConfig.iconDir + name);
		
		// Encoding is skipped only when the file exists, is non-empty and saveAsAlternate is
		// false; an existing empty file is encoded again.
		boolean needEncode = true;
		if(cacheFile.exists()) {
			needEncode = saveAsAlternate;
			if(!needEncode) {
				needEncode = cacheFile.length() > 0 ? false:true;
			}
		}
		if(needEncode) {
			if (cacheFile.exists() == false) {
				try {
					cacheFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					if (cacheFile.exists()) {
						cacheFile.delete();
					}
				}
			}
			// 开始编码
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				BitmapFactory.decodeFile(path, opts);
				try {
					opts.inJustDecodeBounds = false;
					int nScale = 1;
					// Landscape images wider than 768 and portrait images taller than 1024 are
					// sampled by the truncated ratio plus one, e.g. 2000x1000 gives 2000/768 = 2.6
					// -> 2 + 1 = 3; square images keep a sample size of 1.
					if(opts.outWidth > opts.outHeight && opts.outWidth > 768) {
						nScale = (int)((float)opts.outWidth / 768f) +1;
					}
					else if(opts.outWidth < opts.outHeight && opts.outHeight > 1024) {
						nScale = (int)((float)opts.outHeight / 1024f) +1;
					}
					opts.inSampleSize = nScale;
					if (opts.inSampleSize <= 0)
						opts.inSampleSize = 1;
					Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
					// Rotation is in degrees; the decoded bitmap is recycled only when
					// createBitmap returned a different object, so the bitmap about to be saved is
					// never recycled.
					if (rotation != 0) {
						Matrix matrix = new Matrix();
						matrix.setRotate(rotation);
						Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						if(bitmap != rotatedBitmap) {
							bitmap.recycle();
							bitmap = rotatedBitmap;
						}
					}
					FileOutputStream fileOutputStream = null;
					try {
						fileOutputStream = new FileOutputStream(cacheFile);
						boolean compressCompleted = false;
						// Output format follows the source extension: PNG stays PNG, anything else
						// is written as JPEG at quality 90.
						if(path.toLowerCase().endsWith(".png"))
						{
							compressCompleted = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
						}else{
							compressCompleted = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
						}
						if(compressCompleted)
						{
							fileOutputStream.flush();
							fileOutputStream.close();
						}				
						bitmap.recycle();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return null;
					} catch (IOException e) {
						e.printStackTrace();
						if (cacheFile.exists()) {
							cacheFile.delete();
						}
						return null;
					} finally {
						if (fileOutputStream != null) {
							try {
								fileOutputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					return AppConfig.iconDir + name;
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					if (cacheFile.exists()) {
						cacheFile.delete();
					}
					return null;
				}
			}catch(Exception e) {
				e.printStackTrace();
				if (cacheFile.exists()) {
					cacheFile.delete();
				}
				return null;
			}
		}else {
			return AppConfig.iconDir + name;
		}
	}

	/**
	 * Caches a copy of the local file at path, downsampled toward width aWidth, under a name
	 * derived from url; returns the cache path or null.
	 */
	public static String cacheThumbnail(String path, String url, int aWidth) {
		if (url == null || url.length() == 0) {
			return null;
		}

		// The query string is dropped and the rest percent-decoded so that only the last path
		// segment names the file, suffixed with !w, the size parameter and .jpg.
		if(url.contains("?"))
		{
			url = url.substring(0, url.indexOf("?"));
		}
		url = URLDecoder.decode(url);

		int index = url.lastIndexOf("/");
		String name = url.substring(index +1) + "!w" + CalendarUtils.getSizeParam(aWidth) + ".jpg";
		File cacheFile = new File(AppConfig.iconDir + name);
		// A non-empty existing file is returned without opening path at all.
		if(cacheFile.exists() && cacheFile.length() > 0) {
			return AppConfig.iconDir + name;
		} else {
			// 开始编码
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				BitmapFactory.decodeFile(path, opts);
				try {
					opts.inJustDecodeBounds = false;
					int nScale = 1;
					// Integer division: a 1200 px wide source with aWidth 400 samples by 3; an
					// aWidth of 0 or less keeps full size.
					if(aWidth>0)
						nScale = opts.outWidth / aWidth;
					opts.inSampleSize = nScale;
					if (opts.inSampleSize <= 0)
						opts.inSampleSize = 1;
					Bitmap bitmap = BitmapFactory.decodeFile(path, opts);

					FileOutputStream fileOutputStream = null;
					try {
						fileOutputStream = new FileOutputStream(cacheFile);
						boolean compressCompleted = false;
						if(path.toLowerCase().endsWith(".png"))
						{
							compressCompleted = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
						}else{
							compressCompleted = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
						}
						if(compressCompleted)
						{
							fileOutputStream.flush();
							fileOutputStream.close();
						}
						bitmap.recycle();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return null;
					} catch (IOException e) {
						e.printStackTrace();
						if (cacheFile.exists()) {
							cacheFile.delete();
						}
						return null;
					} finally {
						if (fileOutputStream != null) {
							try {
								fileOutputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					return AppConfig.iconDir + name;
				} catch (OutOfMemoryError e) {
					// On out-of-memory or any exception the partial file is removed and the method
					// falls through to return null.
					e.printStackTrace();
					if (cacheFile.exists()) {
						cacheFile.delete();
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
				if (cacheFile.exists()) {
					cacheFile.delete();
				}
			}
		}
		return null;
	}

	/**
	 * Decodes fileName scaled so it covers a w by h box, then cuts the centered w by h region out
	 * of it; asserts a non-empty name and positive sizes, and returns null if the file cannot be
	 * decoded or memory runs out.
	 */
	public static Bitmap decodeCropped(String fileName, int h, int w) {
		if (!(fileName != null && !fileName.equals("") && h > 0 && w > 0)) throw new AssertionError();
		Bitmap bitmap = null;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		try {
			opts.inJustDecodeBounds = true;
			Bitmap boundsBitmap = BitmapFactory.decodeFile(fileName, opts);
			if (boundsBitmap != null) {
				boundsBitmap.recycle();
			}
			// The side with the larger overshoot ratio is left free: sampling and scaling follow
			// the other side, so the image still covers the box and the surplus is cropped. For
			// 3000x3000 into w 400, h 300, 10 > 7.5 selects width, giving sample size 7.
			if (opts.outHeight * 1.0 / h > opts.outWidth * 1.0 / w) {
				opts.inSampleSize = (int) (opts.outWidth * 1.0 / w);// width
			} else {
				opts.inSampleSize = (int) (opts.outHeight * 1.0 / h);// height
			}
			if (opts.inSampleSize <= 1) {
				opts.inSampleSize = 1;
			}

			// The sample size grows until the source pixel count divided by it is at most
			// 1920*1440; the example gives 9,000,000 / 7, already below that, so it stays 7.
			while (opts.outHeight * opts.outWidth / opts.inSampleSize > 1920 * 1440)
				opts.inSampleSize++;// memory
			int outWidth, outHeight;
			// The target size keeps the aspect ratio with the chosen side exact; the example
			// becomes 400x400.
			if (opts.outHeight * 1.0 / h > opts.outWidth * 1.0 / w) {
				outWidth = w;// width
				outHeight = (int) (opts.outHeight * 1.0 * w / opts.outWidth);
			} else {
				outHeight = h;// height
				outWidth = (int) (opts.outWidth * 1.0 * h / opts.outHeight);
			}
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(fileName, opts);
			if (bitmap == null)
				return null;
			// scale
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
			if (scaled != null) {
				bitmap = scaled;
			}
			// crop
			Bitmap retBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) >> 1, (bitmap.getHeight() - h) >> 1, w, h);
			if (retBitmap != null) {
				bitmap = retBitmap;
			}

		} catch (OutOfMemoryError e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Encodes b losslessly as PNG into a byte array; with shouldrecycle the bitmap is recycled
	 * after compress, so the caller must not use it afterwards.
	 */
	public static byte[] bitmapToBytes(Bitmap b, boolean shouldrecycle) {
		ByteArrayOutputStream baout = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, baout);
		if (shouldrecycle) {
			b.recycle();
		}
		byte[] ret = baout.toByteArray();
		try {
			baout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
