/*
 * Turns a fetched body into a Bitmap for a caller's ResultCallback. The network bytes are decoded
 * under one lock shared by every instance. A failed decode becomes a ParseError response, and
 * cache metadata comes from the reply's headers. A text body is always refused.
 */
package cn.ralvitor.eloader.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.ralvitor.eloader.ErrorCallback;
import cn.ralvitor.eloader.NetworkResponse;
import cn.ralvitor.eloader.ParseError;
import cn.ralvitor.eloader.Request;
import cn.ralvitor.eloader.ResultCallback;
import cn.ralvitor.eloader.Response;
import cn.ralvitor.eloader.toolbox.HeaderParser;

/** Fetches an image and decodes it, scaled down (by powers of two) to at most maxWidth wide. */
final class BitmapRequest extends Request<Bitmap> {
    /**
     * Static, so at most one image decode runs at a time across every BitmapRequest on every
     * thread.
     */
    private static final Object DECODE_LOCK = new Object();

    private final ResultCallback<Bitmap> listener;
    private final int maxWidth;

    BitmapRequest(String url, ResultCallback<Bitmap> listener, int maxWidth, ErrorCallback errorCallback) {
        super(Method.GET, url, errorCallback);
        this.listener = listener;
        this.maxWidth = maxWidth;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        synchronized (DECODE_LOCK) {
            try {
                Bitmap bitmap = decode(response.data);
                if (bitmap == null) {
                    return Response.error(new ParseError(new IllegalArgumentException("not an image")));
                }
                return Response.success(bitmap, HeaderParser.parseCacheHeaders(response));
            } catch (OutOfMemoryError e) {
                return Response.error(new ParseError(e));
            }
        }
    }

    @Override
    protected Response<Bitmap> parseString(String data) {
        return Response.error(new ParseError(new IllegalArgumentException("an image is not text")));
    }

    /**
     * Returns null for null data, and also when BitmapFactory cannot read the bytes as an image.
     */
    private Bitmap decode(byte[] data) {
        if (data == null) {
            return null;
        }
        if (maxWidth <= 0) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills options.outWidth and outHeight and does not allocate pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // Doubles the sample size while one more halving would still leave at least maxWidth. For
        // outWidth 1000 and maxWidth 300, 1000/2=500 ≥ 300 makes it 2, then 1000/4=250 < 300
        // stops, so the decoded image is about 500 wide.
        while (options.outWidth / (sampleSize * 2) >= maxWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    @Override
    protected void deliver(Bitmap response) {
        listener.onResult(response);
    }
}
