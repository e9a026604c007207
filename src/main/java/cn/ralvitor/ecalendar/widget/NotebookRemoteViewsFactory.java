/*
 * Supplies the rows of a notebook widget list for the month named by the launching intent.
 * onDataSetChanged reads that month's notes from CalendarDatabase into WeatherEvent objects and
 * sorts them with NotebookItemComparator, or stores a single type -2 placeholder when there are
 * none. For each note, getViewAt calls parseNoteDisplay, which picks the heading and description
 * from the note text and counts images, audio and attachments in its JSON data. The first image is
 * then loaded from disk or downloaded to fill the thumbnail. voiceCount carries the audio count
 * from parseNoteDisplay into the rest of getViewAt, so it is read only after that call for the
 * same row.
 */
package cn.ralvitor.ecalendar.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import im.ecloud.ecalendar.pro.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(11)
final class NotebookRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    ArrayList<WeatherEvent> items = new ArrayList<>();
    RemoteViews remoteViews;
    private Context context;
    private int month;
    /**
     * Audio count of the note last parsed by parseNoteDisplay; each call resets it to 0.
     */
    private int voiceCount;
    private int year;

    public NotebookRemoteViewsFactory(Context context, Intent intent) {
        this.voiceCount = 0;
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        // Calendar.get(1) and get(2) are YEAR and MONTH; the month is made 1-based.
        this.year = intent.getIntExtra("year", calendar.get(1));
        this.month = intent.getIntExtra("month", calendar.get(2) + 1);
    }

    public int getCount() {
        return this.items.size();
    }

    public RemoteViews getViewAt(int i) {
          // Positions past the end of items return null.
          if (i>this.items.size() -1) {
              return null;
          }
        CalendarEvent calendarEvent = this.items.get(i);
        // Default layout; item types other than -2, 1 and 8 return it without any text set.
        this.remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.notebook_widget_listview);
        switch (calendarEvent.itemType) {
            case -2:
                this.remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.widget_notebook_null_item);
                break;
            case 1:
            case 8:
                ArrayList<String> imagePaths = new ArrayList<>();
                // Fills imagePaths and sets voiceCount as side effects, so both are valid only
                // after this call.
                String[] noteDisplay = parseNoteDisplay(this.context, calendarEvent, imagePaths);
                String title = noteDisplay[0];
                String desc = noteDisplay[1];
                this.remoteViews.setTextViewText(R.id.textView_title, title);
                int size = imagePaths.size();
                if (size != 0) {
                    // When there are images, the small voice icon is hidden and the rl_luyin block
                    // further down marks audio instead.
                    this.remoteViews.setViewVisibility(R.id.img_luyin, View.GONE);
                    // The count badge is hidden only for exactly one image and no audio. Three
                    // images show 3, and one image plus a voice clip shows 1.
                    if (size == 1 && this.voiceCount == 0) {
                        this.remoteViews.setViewVisibility(R.id.ll_imageNum, View.GONE);
                    } else {
                        this.remoteViews.setViewVisibility(R.id.ll_imageNum, View.VISIBLE);
                        this.remoteViews.setTextViewText(R.id.tv_pic_num, String.valueOf(size));
                    }
                    String imagePath = imagePaths.get(0);
                    // Only the first path is shown. An empty path, such as from a media entry with
                    // no path, hides the thumbnail area.
                    if (TextUtils.isEmpty(imagePath)) {
                        this.remoteViews.setViewVisibility(R.id.fl_iv_area, View.GONE);
                    } else {
                        this.remoteViews.setViewVisibility(R.id.fl_iv_area, View.VISIBLE);

                        // The path is resolved for a 59 dp target. http and ftp URLs are
                        // downloaded, and any other path is read as a local file.
                        Bitmap bitmap = (!(imagePath = ETNetworkImageView.resolveImageUrl(imagePath, CalendarUtils.dipToPx(context, 59.0f))).startsWith("http") &&
                                !imagePath.startsWith("ftp")) ? loadLocalBitmap(imagePath) :
                                downloadBitmap(imagePath);

                        // A failed load or decode gives null and hides the thumbnail area.
                        if (bitmap == null) {
                            this.remoteViews.setViewVisibility(R.id.fl_iv_area, View.GONE);
                        } else {
                            this.remoteViews.setImageViewBitmap(R.id.iv_pic, bitmap);
                        }
                    }
                    if (this.voiceCount > 0) {
                        this.remoteViews.setViewVisibility(R.id.rl_luyin, View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the audio block's space in the layout, whereas GONE
                        // would remove it.
                        this.remoteViews.setViewVisibility(R.id.rl_luyin, View.INVISIBLE);
                    }
                } else {
                    // Without images the thumbnail is hidden and audio is shown only by the small
                    // icon.
                    this.remoteViews.setViewVisibility(R.id.fl_iv_area, View.GONE);
                    if (this.voiceCount > 0) {
                        this.remoteViews.setViewVisibility(R.id.img_luyin, View.VISIBLE);
                    } else {
                        this.remoteViews.setViewVisibility(R.id.img_luyin, View.GONE);
                    }
                }
                if (!TextUtils.isEmpty(desc)) {
                    this.remoteViews.setTextViewText(R.id.textView_desc, desc);
                    this.remoteViews.setViewVisibility(R.id.textView_desc, View.VISIBLE);
                } else {
                    this.remoteViews.setViewVisibility(R.id.textView_desc, View.GONE);
                }
                String timeText;
                // isNormal 1 shows the stored month and day directly.
                if (calendarEvent.isNormal == 1) {
                    timeText = CalendarUtils.formatMonthDay(calendarEvent.startMonth, calendarEvent.startDate, 1) + " " + CalendarUtils.formatTime(calendarEvent.startHour, calendarEvent.startMinute);
                } else {
                    // Non-Gregorian dates are shown as lunar month and day
                    long[] lunarDate = new CnNongLiManager().calGongliToNongli(calendarEvent.startYear, calendarEvent.startMonth, calendarEvent.startDate);
                    // Elements 1 and 2 of the converted date are used as month and day, formatted
                    // with flag 0 instead of 1.
                    timeText = CalendarUtils.formatMonthDay((int) lunarDate[1], (int) lunarDate[2], 0) + " " + CalendarUtils.formatTime(calendarEvent.startHour, calendarEvent.startMinute);
                }
                this.remoteViews.setTextViewText(R.id.textView_time, timeText);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Tapping the row sends the note id and its category id through the fill-in
                // intent.
                bundle.putInt("dataId", calendarEvent.id);
                bundle.putInt("catId", calendarEvent.catId);
                this.remoteViews.setOnClickFillInIntent(R.id.linearLayout_root, intent);
                intent.putExtras(bundle);
                break;
        }
        return this.remoteViews;
    }

    @Override
    public void onCreate() {

    }

    public void onDataSetChanged() {
        this.items.clear();
        int queryYear = this.year;
        int queryMonth = this.month;
        ArrayList<WeatherEvent> notes = new ArrayList<>();
        SparseIntArray hiddenNoteGroupIds = CalendarDatabase.getInstance(this.context).getHiddenNoteGroupIds();
        SparseIntArray protectCatIds = CalendarPrefs.getInstance(context).getProtectCatIds();
        // The joined id list is built but not used by the query
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hiddenNoteGroupIds.size(); i++) {
            sb.append(hiddenNoteGroupIds.indexOfKey(i) + ",");
        }
        for (int i = 0; i < protectCatIds.size(); i++) {
            sb.append(protectCatIds.indexOfKey(i) + ",");
        }
        if (sb.length() > 0) {
            sb.substring(0, sb.length() - 1);
        }
        // Columns are read by fixed index, so the query's column order must match. Index 0 is the
        // id, 6 the text used for the title, 7 the note, 8 the category, 11 to 16 the date and
        // time, and 25 to 27 data, other data and time.
        Cursor cursor = CalendarDatabase.queryNotesByMonth(queryYear, queryMonth);
        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    WeatherEvent calendarEvent = new WeatherEvent();
                    calendarEvent.id = cursor.getInt(0);
                    calendarEvent.serverId = cursor.getString(1);
                    calendarEvent.flag = cursor.getInt(2);
                    calendarEvent.isSync = cursor.getInt(3);
                    calendarEvent.txTime = cursor.getLong(4);
                    calendarEvent.lineType = cursor.getInt(5);
                    calendarEvent.updateTime = cursor.getString(6);
                    // The title is column 6 with tags and newlines removed by the lazy regex, so
                    // "<p>Hi</p>\n" becomes "Hi" before CalendarUtils.unescapeHtml runs.
                    calendarEvent.title = calendarEvent.setTitle(CalendarUtils.unescapeHtml(calendarEvent.updateTime.replaceAll("(<.*?>)|\n", "")));
                    calendarEvent.note = calendarEvent.setNote(cursor.getString(7));
                    calendarEvent.catId = cursor.getInt(8);
                    calendarEvent.isNormal = cursor.getInt(11);
                    calendarEvent.startYear = cursor.getInt(12);
                    calendarEvent.startMonth = cursor.getInt(13);
                    calendarEvent.startDate = cursor.getInt(14);
                    calendarEvent.startHour = cursor.getInt(15);
                    calendarEvent.startMinute = cursor.getInt(16);
                    calendarEvent.data = cursor.getString(25);
                    calendarEvent.otherData = cursor.getString(26);
                    calendarEvent.time = cursor.getLong(27);
                    // parseNoteDisplay later reads the same data JSON for the place and media.
                    calendarEvent.parseWeatherJson(calendarEvent.data);
                    notes.add(calendarEvent);
                } while (cursor.moveToNext());
            }
            // Closed only when the query returned a cursor; a null cursor counts as no notes.
            cursor.close();
        }
        // A non-empty result is sorted and returns early. Otherwise a single type -2 row makes
        // getViewAt show the empty layout.
        if (notes.size() > 0) {
            this.items.addAll(notes);
            Collections.sort(this.items, new NotebookItemComparator(this));
            return;
        }
        WeatherEvent emptyItem = new WeatherEvent();
        emptyItem.itemType = -2;
        this.items.add(emptyItem);
    }

    /**
     * Returns {heading, description, place} and appends image paths in order: the top-level image
     * first, then each type 1 media path.
     */
    private String[] parseNoteDisplay(Context context, CalendarEvent calendarEvent, ArrayList<String> imagePaths) {
        String place = "";
        int imageCount = 0;
        int audioCount = 0;
        int attachmentCount = 0;
        // Reset before parsing, so a note without data leaves voiceCount at 0.
        this.voiceCount = 0;
        if (!TextUtils.isEmpty(calendarEvent.data)) {
            try {
                JSONObject json = new JSONObject(calendarEvent.data);
                JSONObject placeObject = json.optJSONObject("place");
                if (placeObject != null) {
                    // The place name is preferred; the address is used when the name is missing or
                    // empty.
                    place = placeObject.optString("name", "");
                    if (TextUtils.isEmpty(place)) {
                        place = placeObject.optString("address", "");
                    }
                }
                String image = json.optString("image", "");
                if (!TextUtils.isEmpty(image)) {
                    imageCount = 1;
                    imagePaths.add(image);
                }
                JSONArray medias = json.optJSONArray("medias");
                int length = medias != null ? medias.length() : 0;
                for (int i = 0; i < length; i++) {
                    JSONObject media = medias.getJSONObject(i);
                    // A media entry without a type counts as an image; types other than 1, 2 and 3
                    // are ignored.
                    switch (media.optInt("type", 1)) {
                        case 1:
                            imagePaths.add(media.optString("path", ""));
                            imageCount++;
                            break;
                        case 2:
                            audioCount++;
                            break;
                        case 3:
                            attachmentCount++;
                            break;
                    }
                }
                // Set only after the whole array has been read. An exception earlier leaves
                // voiceCount at 0, while the local counts gathered so far still choose the
                // fallback heading.
                this.voiceCount = audioCount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The note text becomes the heading and the title text the description. When the note is
        // blank, the title becomes the heading and the description is empty.
        String title = calendarEvent.note.trim();
        String desc = calendarEvent.title.trim();
        if (TextUtils.isEmpty(title)) {
            title = calendarEvent.title.trim();
            desc = "";
        }
        if (TextUtils.isEmpty(title)) {
            // Fallback heading by content: only images gives picNote, only audio gives voiceNote,
            // and only attachments gives attachmentNote. Any mix, or no content, gives
            // notitleNote.
            if (audioCount <= 0 && imageCount > 0 && attachmentCount <= 0) {
                title = context.getString(R.string.picNote);
            } else if (audioCount > 0 && imageCount <= 0 && attachmentCount <= 0) {
                title = context.getString(R.string.voiceNote);
            } else if (audioCount <= 0 && imageCount <= 0 && attachmentCount > 0) {
                title = context.getString(R.string.attachmentNote);
            } else {
                title = context.getString(R.string.notitleNote);
            }
        }
        return new String[]{title, desc, place};
    }

    public void onDestroy() {
    }

    private static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            // Six-second connect timeout. Any exception returns null, including the one
            // getInputStream throws for an HTTP error status.
            httpURLConnection.setConnectTimeout(6000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            InputStream inputStream = httpURLConnection.getInputStream();
            // decodeStream returns null for data it cannot decode, and the caller handles that
            // like a failed download.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The catch covers a missing file or a failed read or close. Undecodable data also yields
     * null, from decodeStream itself.
     */
    private static Bitmap loadLocalBitmap(String path) {
        Bitmap bitmap;
        try (FileInputStream inputStream = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public long getItemId(int i) {
        // Each row's id is its position in items.
        return (long) i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
