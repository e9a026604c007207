/*
 * Shrinks an image file into a JPEG in a cache folder, choosing target dimensions and a size
 * budget in KB from the source's aspect ratio and size. One shared instance is set up through
 * chained setters, then launch hands it to a CompressThread, which reads targetFile, style,
 * fileName and listener and calls one of the two compress methods. Both paths read the EXIF
 * rotation and the image bounds, then call compressWithSize, which downsamples while decoding,
 * rotates, and passes the bitmap to saveBitmap for the quality loop and the write. compressBySize
 * may instead return the source file untouched when it is already small.
 */
package cn.ralvitor.ecalendar.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.files.FileListener;

public final class ImageCompressor {

    /**
     * Created lazily by getInstance. Every caller shares it, so targetFile, style, fileName and
     * listener set by one caller stay in place for the next.
     */
    private static volatile ImageCompressor instance;

    /**
     * Null when createCacheDir failed; building the output path then throws inside the compress
     * methods, and CompressThread reports that through onComplete.
     */
    final File cacheDir;

    private static String cacheDirName = "luban_disk_cache";
    File targetFile;
    FileListener listener;
    /**
     * 1 selects compressByPixels and any other value selects compressBySize; resetStyle restores
     * 3.
     */
    int style = 3;
    /**
     * Base name of the output JPEG. When null or empty, the current time in milliseconds is used,
     * so each run writes a new file; a fixed name overwrites the previous output.
     */
    String fileName;

    private ImageCompressor(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Makes the cache folder under AppConfig.appRootDir and a ".nomedia" entry in that root, both
     * as directories. Returns the folder only when both exist as directories afterwards, otherwise
     * null.
     */
    private static synchronized File createCacheDir() {
        String cacheDirName = ImageCompressor.cacheDirName;

        File rootDir = new File(AppConfig.appRootDir);

        File cacheDir = new File(rootDir, cacheDirName);

        if (cacheDir.mkdirs() || (cacheDir.exists() && cacheDir.isDirectory())) {
            File nomediaFile = new File(rootDir + "/.nomedia");
            if (nomediaFile.mkdirs() || (nomediaFile.exists() && nomediaFile.isDirectory())) {
                return cacheDir;
            }
        }
        return null;
    }

    public static ImageCompressor getInstance() {
        if (instance == null) {
            instance = new ImageCompressor(createCacheDir());
        }
        return instance;
    }

    /**
     * 开始压缩
     */
    public final ImageCompressor launch() {
        // Without a listener no thread starts. The fields are read later on the worker thread, so
        // set them before calling launch.
        if (listener != null) {
            new CompressThread(this).start();
        }
        return this;
    }

    public final ImageCompressor setTargetFile(File targetFile) {
        this.targetFile = targetFile;
        return this;
    }

    public final ImageCompressor setListener(FileListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 压缩风格重置
     */
    public final ImageCompressor resetStyle() {
        style = 3;
        return this;
    }

    /**
     * inJustDecodeBounds fills only outWidth and outHeight without allocating pixels; the result
     * is {width, height}.
     */
    private static int[] getImageSize(String imagePath) {
        int[] res = new int[2];

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(imagePath, options);

        res[0] = options.outWidth;
        res[1] = options.outHeight;

        return res;
    }


    /**
     * obtain the image rotation angle
     *
     * @param path path of target image
     */
    static int getExifRotation(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转角度
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotation = 0;
            // Only the three plain rotation orientations map to degrees; normal, mirrored and
            // transposed values all yield 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
            return rotation;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Decodes src downsampled to roughly targetWidth x targetHeight, rotates it by rotateDegree,
     * and has saveBitmap write it to toPath as a JPEG of at most byteSize KB.
     */
    static File compressWithSize(String src, String toPath, int targetWidth, int targetHeight, int rotateDegree, long byteSize) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, newOpts);

        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 缩放比
        int be = 1;
        // This power-of-two estimate works on halved dimensions. For example, 4000x3000 against
        // 2000x1500 halves to 2000x1500, the loop test fails at once, and be stays 1.
        if (w > targetWidth || h > targetHeight) {
            h /= 2;
            w /= 2;
            while (h / be > targetHeight && w / be > targetWidth) {
                be *= 2;
            }
        }

        newOpts.inSampleSize = be;
        newOpts.inJustDecodeBounds = false;
        // outWidth and outHeight still hold the full source size, so whenever either ceiling ratio
        // exceeds 1 the larger one replaces be. For 4000x3000 against 2000x1500 both ratios are 2,
        // which gives 2.
        w = newOpts.outWidth;
        h = newOpts.outHeight;
        int widthRatio = (int) Math.ceil(w / (float) targetWidth);
        int heightRatio = (int) Math.ceil(h / (float) targetHeight);
        if (widthRatio > 1 || heightRatio > 1) {
            if (widthRatio > heightRatio) {
                newOpts.inSampleSize = widthRatio;
            } else {
                newOpts.inSampleSize = heightRatio;
            }
        }
        // 重新获取图片，注意这次要把options.inJustDecodeBounds 设为 false
        Bitmap image = BitmapFactory.decodeFile(src, newOpts);

        Matrix matrix = new Matrix();
        // An angle of 90 or 270 swaps the output width and height; 0 keeps the decoded
        // orientation.
        matrix.postRotate(rotateDegree);
        Bitmap rotatedBitmap =
                Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);

        return saveBitmap(toPath, rotatedBitmap, byteSize);
    }

    /**
     * toPath must contain '/'. Quality drops from 100 in steps of 6 until the JPEG fits byteSize
     * KB; the lowest quality tried is 4. Write errors are logged, and null is returned.
     */
    private static File saveBitmap(String toPath, Bitmap bitmap, long byteSize) {
        String thumbFilePath = toPath;
        File file = new File(thumbFilePath.substring(0,
                thumbFilePath.lastIndexOf("/")));
        // If the parent folder is missing and cannot be created, the save ends with null.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        // 新生成图片
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Sizes are compared in whole KB rounded down. With byteSize 60, a 62,463-byte JPEG counts
        // as 60 KB and is kept.
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // 如果还大于要求大小
        while (baos.toByteArray().length / 1024 > byteSize) {
            if (options <= 6) {
                break;
            }
            baos.reset();
            options -= 6;


            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(toPath);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new File(toPath);
    }


    /**
     * Caps one side and scales the other by the aspect ratio. The KB budget is either 60 or one
     * fifth of the source file's byte length.
     */
    File compressByPixels(File file) {
        int[] imgSize;
        int width = 0;
        int height = 0;

        String thumbFilePath = cacheDir.getAbsolutePath() + File.separator + (TextUtils.isEmpty(fileName) ? System.currentTimeMillis() : fileName) + ".jpg";
        long size = file.length() / 5;
        String filePath = file.getAbsolutePath();

        // 获取图片的旋转角度
        int rotateDegree = getExifRotation(filePath);

        imgSize = getImageSize(filePath);

        // Portrait or square input. For example, 3000x4000 has scale 0.75, so width is 1280,
        // height is 4000*1280/3000 = 1706, and the budget is 60 KB. 1080x2400 has scale 0.45, so
        // height is capped at 720, width becomes 324, and the one-fifth budget applies.
        if (imgSize[0] <= imgSize[1]) {
            double scale = ((double) imgSize[0] / imgSize[1]);

            if (scale <= 1 && scale > 0.5625) {
                width = imgSize[0] > 1280 ? 1280 : imgSize[0];
                height = imgSize[1] * width / imgSize[0];
                size = 60;
            } else if (scale <= 0.5625) {
                height = imgSize[1] > 720 ? 720 : imgSize[1];
                width = imgSize[0] * height / imgSize[1];
            } else {
                size = 0;
            }
        } else {
            // Landscape input follows the same rules with scale = height/width: height is capped
            // at 1280 when scale is above 0.5625, and width at 720 when it is at or below.
            double scale = ((double) imgSize[1] / imgSize[0]);

            if (scale <= 1 && scale > 0.5625) {
                height = imgSize[1] > 1280 ? 1280 : imgSize[1];
                width = imgSize[0] * height / imgSize[1];
                size = 60;
            } else if (scale <= 0.5625) {
                width = imgSize[0] > 720 ? 720 : imgSize[0];
                height = imgSize[1] * width / imgSize[0];
            } else {
                size = 0;
                height = 0;
            }
        }
        return compressWithSize(filePath, thumbFilePath, width, height,
                rotateDegree, size);
    }

    /**
     * 压缩图片
     */
    File compressBySize(File file) {
        // Chooses a KB budget from the long side and the short/long ratio, and in most bands
        // divides the pixel dimensions. It returns the source file itself when the file is already
        // small enough for its band.
        int minSize = 60;
        int longSide;
        int shortSide;
        double size;

        String thumbFilePath = cacheDir.getAbsolutePath() + File.separator + (TextUtils.isEmpty(fileName) ? System.currentTimeMillis() : fileName) + ".jpg";
        String filePath = file.getAbsolutePath();
        //获取图片旋转角度
        int rotateDegree = getExifRotation(filePath);
        //获取图片尺寸
        int srcWidth = getImageSize(filePath)[0];
        int srcHeight = getImageSize(filePath)[1];

        // Odd dimensions are bumped up by one before the band tests; for example, 1001 becomes
        // 1002.
        if (srcWidth % 2 == 1) {
            srcWidth++;
        }
        if (srcHeight % 2 == 1) {
            srcHeight++;
        }
        //获取图片最大边
        longSide = srcWidth > srcHeight ? srcWidth : srcHeight;
        //获取图片最小边
        shortSide = srcWidth > srcHeight ? srcHeight : srcWidth;
        double scale = ((double) shortSide / longSide);//短边/长边比例

        if (scale <= 1 && scale > 0.5625) {
            // In the near-square band under 1664 px, a source below 150 KB is returned unchanged.
            // Otherwise the pixel size is kept and only the budget is set, with a floor of 60 KB.
            if (longSide < 1664) {
                if (file.length() / 1024 < 150) {
                    return file;
                }

                size = (shortSide * longSide) / (Math.pow(1664, 2)) * 150;
                size = size < minSize ? minSize : size;
            } else if (longSide >= 1664 && longSide < 4990) {
                // From here srcWidth holds the short side and srcHeight the long side. For
                // example, 3000x4000 becomes 1500x2000 and size = 3,000,000 / 2495² * 300 ≈ 144.6,
                // passed on as 144 KB.
                srcWidth = shortSide / 2;
                srcHeight = longSide / 2;
                size = (srcWidth * srcHeight) / (Math.pow(2495, 2)) * 300;
                size = size < minSize ? minSize : size;
            } else if (longSide >= 4990 && longSide < 10240) {
                srcWidth = shortSide / 4;
                srcHeight = longSide / 4;
                size = (srcWidth * srcHeight) / (Math.pow(2560, 2)) * 300;
                size = size < 100 ? 100 : size;
            } else {
                // The divisor is longSide / 1280 rounded down, never below 1; for example, 12800
                // gives 10.
                int multiple = longSide / 1280 == 0 ? 1 : longSide / 1280;
                srcWidth = shortSide / multiple;
                srcHeight = longSide / multiple;
                size = ((srcWidth * srcHeight) / (Math.pow(2560, 2))) * 300;
                size = size < 100 ? 100 : size;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            // Here the source is kept only when its long side is below 1280 and it is under 200
            // KB.
            if (longSide < 1280 && file.length() / 1024 < 200)
                return file;

            int multiple = longSide / 1280 == 0 ? 1 : longSide / 1280;
            srcWidth = shortSide / multiple;
            srcHeight = longSide / multiple;
            size = ((srcWidth * srcHeight) / (1440.0 * 2560.0)) * 400;
            size = size < 100 ? 100 : size;
        } else {
            // For the narrowest images the divisor is ceil(longSide * scale / 1280), which depends
            // on the short side. For example, 1000x3000 gives divisor 1 and size = 3,000,000 /
            // (1280 * 3840) * 500 ≈ 305 KB.
            int multiple = (int) Math.ceil(longSide / (1280.0 / scale));
            srcWidth = shortSide / multiple;
            srcHeight = longSide / multiple;
            size = ((srcWidth * srcHeight) / (1280.0 * (1280 / scale))) * 500;
            size = size < 100 ? 100 : size;
        }

        return compressWithSize(filePath, thumbFilePath, srcWidth, srcHeight,
                rotateDegree, (long) size);
    }
}
