package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The replacement server's read-only data: each reply is a file put into the data folder, sent as
 * it is (a missing file gives an empty 404 reply, as if nothing came back):
 * weather/KEY.json (citykey or city_key), city/hot.json and city/all.json ({status, data[...]};
 * a search answers the entries of all.json whose values contain the keyword, a location the entry
 * nearest to lat/lon where entries carry them, else its keyword's entries),
 * holiday/country_list.json, holiday/CODE.xml, holiday/japanese_holiday.xml,
 * horoscope/TYPE-DAY.json (or TYPE.json; .xml for the international service), update.json,
 * thirdcalendar/config.json (the third-party calendar services, {status, data[{name, image, service, type}]}).
 * Uploads (/upload) are written to upload/ in the same folder.
 */
final class DataFiles {
    private final File dir;

    DataFiles(File dir) {
        this.dir = dir;
    }

    void register(Map<String, AppServer.Handler> routes) {
        routes.put("/Ecalender/api/v2/weather", r -> read("weather/" + r.get("citykey") + ".json"));
        routes.put("/horoscope/v2/global_weather", r -> read("weather/" + r.get("city_key") + ".json"));
        routes.put("/api/city", r -> "hot".equals(r.get("type")) ? read("city/hot.json")
                : "location".equals(r.get("type")) ? locate(r) : search(r.get("keyword")));
        routes.put("/horoscope/cq_festival/country_list", r -> read("holiday/country_list.json"));
        routes.put("/horoscope/cq_festival/", r -> read("holiday/" + new File(r.path).getName()));
        routes.put("/horoscope/festival/japanese_holiday.xml", r -> read("holiday/japanese_holiday.xml"));
        routes.put("/Calendar/Horoscope", r -> horoscope(r, ".json"));
        routes.put("/horoscope/Api", r -> horoscope(r, ".xml"));
        routes.put("/api/ckver", r -> read("update.json"));
        routes.put("/api/auth/thirdcalendar/config", r -> read("thirdcalendar/config.json"));
        routes.put("/upload", this::upload);
    }

    /**
     * NetworkUtils.uploadFile's multipart post: the "file" part is stored as upload/NAME in the
     * data folder and answered with {status, url} (MediaUploader reads both at the top level).
     */
    private String upload(AppServer.Req r) throws Exception {
        // ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String boundary = "\r\n" + body.substring(0, body.indexOf("\r\n"));
        int part = body.indexOf("name=\"file\"; filename=\"");
        if (part < 0) {
            return AppServer.reply(1002, "no file", null);
        }
        int nameStart = part + "name=\"file\"; filename=\"".length();
        String name = System.currentTimeMillis() + "-" + new File(body.substring(nameStart, body.indexOf('"', nameStart))).getName();
        int start = body.indexOf("\r\n\r\n", nameStart) + 4;
        File file = new File(dir, "upload/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.substring(start, body.indexOf(boundary, start)).getBytes(StandardCharsets.ISO_8859_1));
        return new JSONObject().put("status", 1000).put("url", "http://" + r.host + "/upload/" + name).toString();
    }

    private String horoscope(AppServer.Req r, String ext) throws IOException {
        String dated = read("horoscope/" + r.get("type") + "-" + r.get("day") + ext);
        return dated != null ? dated : read("horoscope/" + r.get("type") + ext);
    }

    private String search(String keyword) throws Exception {
        String all = read("city/all.json");
        if (all == null) {
            return null;
        }
        JSONObject reply = new JSONObject(all);
        JSONArray cities = reply.optJSONArray("data");
        JSONArray found = new JSONArray();
        // The app sends the keyword in lower case, so names are matched regardless of case.
        String key = keyword.toLowerCase();
        for (int i = 0; cities != null && i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            String name = city.optString("name").toLowerCase();
            if (!key.isEmpty() && (name.contains(key) || key.contains(name)
                    || city.optString("prov").toLowerCase().contains(key))) {
                found.put(city);
            }
        }
        return reply.put("data", found).toString();
    }

    /**
     * The entry of all.json nearest to the request's lat/lon, among entries that carry lat and lon;
     * without coordinates on either side, a keyword search.
     */
    private String locate(AppServer.Req r) throws Exception {
        String all = read("city/all.json");
        if (all == null || r.get("lat").isEmpty() || r.get("lon").isEmpty()) {
            return search(r.get("keyword"));
        }
        double lat = Double.parseDouble(r.get("lat"));
        double lon = Double.parseDouble(r.get("lon"));
        JSONObject reply = new JSONObject(all);
        JSONArray cities = reply.optJSONArray("data");
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; cities != null && i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            if (city.has("lat") && city.has("lon")) {
                double d = Math.pow(city.getDouble("lat") - lat, 2) + Math.pow(city.getDouble("lon") - lon, 2);
                if (d < best) {
                    best = d;
                    nearest = city;
                }
            }
        }
        return nearest == null ? search(r.get("keyword")) : reply.put("data", new JSONArray().put(nearest)).toString();
    }

    /** The file's text, or null when it is absent (or names a place outside the folder). */
    private String read(String name) throws IOException {
        File file = new File(dir, name);
        if (name.contains("..") || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return new String(AppServer.readAll(in), StandardCharsets.UTF_8);
        }
    }
}
