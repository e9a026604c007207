/*
 * Extends the calendar entry with weather text (city, weather, high and low temperature) and media
 * attachments kept in six lists: live and deleted images, videos and audios. parseWeatherJson
 * fills these from a JSON string whose "medias" entries are routed by type 1, 2 or 3 and by action
 * "D". toWeatherJson writes all six lists back into one "medias" array. setTitle and setNote store
 * shortened text, and copy and clone return a shallow WeatherEvent copy that shares the lists with
 * the original.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherEvent extends CalendarEvent {
    public String city = "";
    public String weather = "";
    public String tempHigh = "";
    public String tempLow = "";
    public String humidity = "";
    public String wind = "";
    public String airQuality = "";
    public String sunrise = "";
    public boolean showWeather = true;
    public String updateTime = "";
    public boolean hasWeather;
    public boolean hasForecast = false;
    public ArrayList<MediaItem> images = new ArrayList<>(); // 图片

    public ArrayList<MediaItem> deletedImages = new ArrayList<>(); // 被删除图片

    public ArrayList<MediaItem> videos = new ArrayList<>(); // 视频

    public ArrayList<MediaItem> deletedVideos = new ArrayList<>(); // 被删除视频

    public ArrayList<MediaItem> audios = new ArrayList<>(); // 音频

    public ArrayList<MediaItem> deletedAudios = new ArrayList<>(); // 被删除音频

    public ArrayList<CheckInfo> attachments = new ArrayList<>(); //附件

    /** The list texts for the note's time and date ("today", "yesterday" or a date). */
    public String timeText = "";
    public String dateText = "";

    /**
     * Both clone and copy go to copyInstance, so either one returns a WeatherEvent.
     */
    @Override
    public final Object clone() {
        return copyInstance();
    }

    @Override
    public final CalendarEvent copy() {
        return copyInstance();
    }

    /**
     * Stores and returns the title. Null or empty becomes "", text longer than 60 characters goes
     * through CalendarUtils.truncate with 60, and shorter text is kept. Example: a 75-character
     * title is passed to truncate, while a 60-character one is stored unchanged.
     */
    public final String setTitle(String title) {
        if (title == null || "".equals(title)) {
            this.title = "";
        } else if (title.length() > 60) {
            this.title = CalendarUtils.truncate(title, 60);
        } else {
            this.title = title;
        }
        return this.title;
    }

    /**
     * Works like setTitle but with a 30-character limit, and "..." is appended after truncating. A
     * 40-character note therefore ends in "...", while a 30-character one is stored as is.
     */
    public final String setNote(String note) {
        if (note == null || "".equals(note)) {
            this.note = "";
        } else if (note.length() > 30) {
            this.note = CalendarUtils.truncate(note, 30) + "...";
        } else {
            this.note = note;
        }
        return this.note;
    }

    /**
     * Missing keys reset city, weather and temperatures to "". All media lists, including the
     * deleted lists, are cleared before refilling.
     */
    public final void parseWeatherJson(String jsonStr) {
        if (jsonStr == null || jsonStr.equals("")) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(jsonStr);
            city = json.has("city") ? json.getString("city") : "";
            weather = json.has("weather") ? json.getString("weather") : "";
            tempHigh = json.has("temph") ? json.getString("temph") : "";
            tempLow = json.has("templ") ? json.getString("templ") : "";
            JSONArray tmpNewMedias = null;
            if (json.has("medias")) {
                tmpNewMedias = json.getJSONArray("medias");
            }
            // A single top-level "image" path becomes one extra type 1 entry with an empty action,
            // so it lands in images.
            String imagePath = json.has("image") ? json.getString("image") : null;
            if (imagePath != null && !"".equals(imagePath)) {
                if (tmpNewMedias == null) {
                    tmpNewMedias = new JSONArray();
                }
                JSONObject newMedia = new JSONObject();
                newMedia.put("path", imagePath);
                newMedia.put("text", "");
                newMedia.put("size", "");
                newMedia.put("media_id", "");
                newMedia.put("type", "1");
                newMedia.put("action", "");
                tmpNewMedias.put(newMedia);
            }
            // Five lists are cleared here, and images is cleared or created below, so after a
            // parse every list holds only this input's items. Because copy shares these lists,
            // this also empties them in any copy.
            if (deletedImages != null) deletedImages.clear();
            if (videos != null) videos.clear();
            if (deletedVideos != null) deletedVideos.clear();
            if (audios != null) audios.clear();
            if (deletedAudios != null) deletedAudios.clear();
            if (tmpNewMedias != null && tmpNewMedias.length() > 0) {
                if (images == null) {
                    images = new ArrayList<>();
                } else {
                    images.clear();
                }
                // Each entry parses on its own: a failing entry is skipped and the rest still
                // load. Entries without "type", or with a type other than 1, 2 or 3, are read but
                // added to no list.
                for (int i = 0, n = tmpNewMedias.length(); i < n; i++) {
                    try {
                        MediaItem fBean = new MediaItem();
                        JSONObject iJson;
                        iJson = tmpNewMedias.getJSONObject(i);
                        if (iJson.has("action")) {
                            fBean.action = iJson.getString("action");
                        }
                        if (iJson.has("path")) {
                            fBean.path = iJson.getString("path");
                        }
                        if (iJson.has("size")) {
                            fBean.size = iJson.getString("size");
                        }
                        if (iJson.has("media_id")) {
                            fBean.mediaId = iJson.getString("media_id");
                        }
                        if (iJson.has("name")) {
                            fBean.name = iJson.getString("name");
                        }
                        if (iJson.has("type")) {
                            fBean.type = iJson.getInt("type");
                            if (fBean.type == 1) { //图片 正常的
                                // Action "D" sends the item to the deleted list; any other action,
                                // or none, sends it to the live list.
                                if ("D".equals(fBean.action)) {
                                    deletedImages.add(fBean);
                                } else {
                                    images.add(fBean);
                                }
                            } else if (fBean.type == 2) {//视频 正常的
                                if ("D".equals(fBean.action)) {
                                    deletedVideos.add(fBean);
                                } else {
                                    videos.add(fBean);
                                }
                            } else if (fBean.type == 3) {//音频 正常的
                                if ("D".equals(fBean.action)) {
                                    deletedAudios.add(fBean);
                                } else {
                                    audios.add(fBean);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (images != null) {
                    images.clear();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes city, weather, temph and templ, then one "medias" array in the order images, deleted
     * images, videos, deleted videos, audios, deleted audios. Each entry carries path, size,
     * media_id, type, action and name. parseWeatherJson then sorts an entry back by type and
     * action, not by the list it came from. Null lists are skipped.
     */
    public final String toWeatherJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("city", city);
            json.put("weather", weather);
            json.put("temph", tempHigh);
            json.put("templ", tempLow);

            JSONArray newMedias = new JSONArray();
            if (images != null) {
                for (MediaItem bean : images) {
                    JSONObject j = new JSONObject();
                    j.put("path", bean.path);
                    j.put("size", bean.size);
                    j.put("media_id", bean.mediaId);
                    j.put("type", bean.type);
                    j.put("action", bean.action);
                    j.put("name", bean.name);
                    newMedias.put(j);
                }
            }

            if (deletedImages != null) {
                for (MediaItem bean : deletedImages) {
                    JSONObject j = new JSONObject();
                    j.put("path", bean.path);
                    j.put("size", bean.size);
                    j.put("media_id", bean.mediaId);
                    j.put("type", bean.type);
                    j.put("action", bean.action);
                    j.put("name", bean.name);
                    newMedias.put(j);
                }
            }

            if (videos != null) {
                for (MediaItem bean : videos) {
                    JSONObject j = new JSONObject();
                    j.put("path", bean.path);
                    j.put("size", bean.size);
                    j.put("media_id", bean.mediaId);
                    j.put("type", bean.type);
                    j.put("action", bean.action);
                    j.put("name", bean.name);
                    newMedias.put(j);
                }
            }
            if (deletedVideos != null) {
                for (MediaItem bean : deletedVideos) {
                    JSONObject j = new JSONObject();
                    j.put("path", bean.path);
                    j.put("size", bean.size);
                    j.put("media_id", bean.mediaId);
                    j.put("type", bean.type);
                    j.put("action", bean.action);
                    j.put("name", bean.name);
                    newMedias.put(j);
                }
            }


            if (audios != null) {
                for (MediaItem bean : audios) {
                    JSONObject j = new JSONObject();
                    j.put("path", bean.path);
                    j.put("size", bean.size);
                    j.put("media_id", bean.mediaId);
                    j.put("type", bean.type);
                    j.put("action", bean.action);
                    j.put("name", bean.name);
                    newMedias.put(j);
                }
            }
            if (deletedAudios != null) {
                for (MediaItem bean : deletedAudios) {
                    JSONObject j = new JSONObject();
                    j.put("path", bean.path);
                    j.put("size", bean.size);
                    j.put("media_id", bean.mediaId);
                    j.put("type", bean.type);
                    j.put("action", bean.action);
                    j.put("name", bean.name);
                    newMedias.put(j);
                }
            }
            json.put("medias", newMedias);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    /**
     * Writes the same weather keys as toWeatherJson, but the caller supplies the medias array and
     * it is written as given.
     */
    public final String toJsonWithMedias(JSONArray newMedias) {
        JSONObject json = new JSONObject();
        try {
            json.put("city", city);
            json.put("weather", weather);
            json.put("temph", tempHigh);
            json.put("templ", tempLow);
            json.put("medias", newMedias);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }



    /**
     * super.copy uses Object.clone, so the object is already a WeatherEvent and the cast holds.
     * The media lists are shared with the original, not duplicated. Returns null if the copy
     * fails.
     */
    private WeatherEvent copyInstance() {
        WeatherEvent newEvent = null;
        try {
            newEvent = (WeatherEvent) super.copy();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newEvent;
    }
}
