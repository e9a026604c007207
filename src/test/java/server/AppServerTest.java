package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ralvitor.ecalendar.manager.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class AppServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0, folder.getRoot());
        System.setProperty("ecalendar.server", server.address());
    }

    @After
    public void tearDown() {
        System.clearProperty("ecalendar.server");
        server.stop();
    }

    /** Sends a form to the app's URL as NetworkUtils routes it; GET when post is false. */
    private static String call(boolean post, String appUrl, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        String url = NetworkUtils.route(appUrl);
        HttpURLConnection c = (HttpURLConnection) new URL(post ? url : url + (url.contains("?") ? "" : "?") + form).openConnection();
        if (post) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return in == null ? "" : new String(AppServer.readAll(in), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void phoneAccountRegistersWithLoggedCodeAndSyncsRowUpAndDown() throws Exception {
        String phone = "13800000000";
        call(true, "https://cn.calendar.example/api/verify_code/get?", "usr", phone, "type", "sms");
        String line = server.logLines().stream().filter(l -> l.startsWith("SMS code for " + phone)).findFirst().get();
        String code = line.substring(line.lastIndexOf(' ') + 1);
        assertEquals(1005, new JSONObject(call(false, "https://cn.calendar.example/api/verify_code?", "usr", phone, "key", "x")).getInt("status"));
        assertEquals(1000, new JSONObject(call(false, "https://cn.calendar.example/api/verify_code?", "usr", phone, "key", code)).getInt("status"));
        call(true, "https://v2-client.calendar-service.example/api/register?", "usr", phone, "pwd", "secret");
        JSONObject login = new JSONObject(call(true, "https://v2-client.calendar-service.example/api/login?", "usr", phone, "pwd", "secret"));
        assertEquals(1000, login.getInt("status"));
        String uid = login.getJSONObject("data").getString("uid");
        String acctk = login.getJSONObject("data").getString("acctk");
        assertEquals(phone, login.getJSONObject("data").getString("mobile_phone"));

        String sync = "https://sync.example/api/v3/auth/sync/" + uid;
        JSONObject row = new JSONObject().put("action", "A").put("uuid", "key7").put("contentType", "REC")
                .put("sub_catid", 8001).put("content", new JSONObject().put("title", "Dentist"));
        JSONObject up = new JSONObject(call(true, sync, "uid", uid, "acctk", acctk,
                "data", new JSONObject().put("content", new JSONArray().put(row)).toString()));
        JSONObject sent = up.getJSONObject("data").getJSONObject("sync").getJSONArray("synced").getJSONObject(0);
        assertEquals("key7", sent.getString("uuid"));

        // another device (no payload yet) gets the row with its server id, without the uuid
        JSONObject down = new JSONObject(call(true, sync, "uid", uid, "acctk", acctk, "data", "{}"));
        JSONObject got = down.getJSONObject("data").getJSONObject("sync").getJSONArray("synced").getJSONObject(0);
        assertEquals(sent.getString("id"), got.getString("id"));
        assertEquals("Dentist", new JSONObject(got.getString("content")).getString("title"));
        assertTrue(!got.has("uuid"));
        assertEquals(1004, new JSONObject(call(true, sync, "uid", uid, "acctk", "unknown", "data", "{}")).getInt("status"));
    }

    @Test
    public void weatherIsServedFromTheDataFolderByCityKey() throws Exception {
        File dir = new File(folder.getRoot(), "weather");
        dir.mkdirs();
        String weather = "{\"meta\":{\"status\":1000,\"city\":\"Beijing\"},\"observe\":{\"temp\":\"3\"}}";
        try (FileOutputStream out = new FileOutputStream(new File(dir, "101010100.json"))) {
            out.write(weather.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(weather, call(false, "http://weather-api.example/Ecalender/api/v2/weather", "citykey", "101010100"));
        assertEquals("", call(false, "http://weather-api.example/Ecalender/api/v2/weather", "citykey", "999"));
    }
}
