/*
 * Wraps AsyncQueryHandler so callers can start calendar provider queries, updates and deletes
 * without a cookie. It adds startBatch, which runs applyBatch on its own thread and posts the
 * results back through this handler. Query results reach the one-argument onQueryComplete, whose
 * default closes the cursor, so a subclass that overrides it takes over closing. Tokens come from
 * one counter shared by all instances.
 */
package cn.ralvitor.ecalendar.tools.systemcalendar;

import android.content.AsyncQueryHandler;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs calendar provider queries, updates, deletes and batches off the main thread and reports
 * back on the thread that created it. Subclasses override the on...Complete methods they need.
 */
public class CalendarAsyncHelper extends AsyncQueryHandler {
    /**
     * Shared across instances. incrementAndGet makes the first token 1, and the counter wraps to
     * negative values after Integer.MAX_VALUE.
     */
    private static final AtomicInteger TOKEN = new AtomicInteger();
    private final Context context;

    public CalendarAsyncHelper(Context context) {
        super(context.getContentResolver());
        this.context = context;
    }

    /** A new token for each operation. */
    public static int nextToken() {
        return TOKEN.incrementAndGet();
    }

    public final void startQuery(int token, Uri uri, String[] projection, String selection, String[] selectionArgs,
                                 String orderBy) {
        startQuery(token, null, uri, projection, selection, selectionArgs, orderBy);
    }

    public final void startDelete(int token, Uri uri) {
        startDelete(token, null, uri, null, null);
    }

    public final void startUpdate(int token, Uri uri, ContentValues values) {
        startUpdate(token, null, uri, values, null, null);
    }

    /** Applies ops to authority on a worker thread; onBatchComplete gets the results. */
    public final void startBatch(final int token, final Object cookie, final String authority,
                                 final ArrayList<ContentProviderOperation> ops) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when applyBatch throws, so onBatchComplete then receives null rather
                // than an array.
                ContentProviderResult[] results = null;
                try {
                    results = context.getContentResolver().applyBatch(authority, ops);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ContentProviderResult[] done = results;
                // post runs the callback on this handler's looper thread, the one the helper was
                // created on.
                post(new Runnable() {
                    @Override
                    public void run() {
                        onBatchComplete(token, cookie, done);
                    }
                });
            }
        }).start();
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // The token and cookie are dropped here, so subclasses see only the cursor.
        onQueryComplete(cursor);
    }

    protected void onQueryComplete(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Does nothing by default. results may be null after a failed batch.
     */
    protected void onBatchComplete(int token, Object cookie, ContentProviderResult[] results) {
    }
}
