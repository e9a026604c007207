/*
 * Sends a JsonRequest through an ELoader queue whose HttpUrlStack is redirected, by a system
 * property, to a JDK HttpServer on loopback, and checks the parsed result, the error on HTTP 500,
 * and that a reply cached with max-age answers a second send without reaching the server. Tests
 * set the volatile status and Cache-Control before sending; hits counts requests the handler
 * served.
 */
package cn.ralvitor.eloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.imageloader.JsonRequest;
import cn.ralvitor.eloader.toolbox.HttpUrlStack;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A JsonRequest through the queue, against a loopback server standing for the app's server. */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private volatile int status = 200;
    private volatile String cacheControl = "no-cache";
    private RequestQueue queue;
    private final AtomicReference<RespStatusResultBean> result = new AtomicReference<>();
    private final AtomicReference<LoadError> error = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/status", exchange -> {
            hits.incrementAndGet();
            byte[] body = "{\"status\":1000,\"desc\":\"ok\"}".getBytes("UTF-8");
            // Headers are added before sendResponseHeaders, which sends them.
            exchange.getResponseHeaders().add("Cache-Control", cacheControl);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The request URL names another host; tearDown clears this property so later tests do not
        // reach a stopped server.
        System.setProperty(HttpUrlStack.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // A new temp folder per test keeps the disk cache empty at the start of each test.
        File cacheDir = Files.createTempDirectory("eloader").toFile();
        queue = ELoader.newRequestQueue(RuntimeEnvironment.getApplication(), new HttpUrlStack(), cacheDir.getPath());
    }

    @After
    public void tearDown() {
        queue.stop();
        server.stop(0);
        System.clearProperty(HttpUrlStack.SERVER_PROPERTY);
    }

    /**
     * Waits up to 5 s, idling the main looper between sleeps, since Robolectric runs posted
     * callbacks only when that looper is idled.
     */
    private void send() throws InterruptedException {
        // Cleared so a second send waits for its own reply instead of ending on the first one's
        // result.
        result.set(null);
        error.set(null);
        queue.add(new JsonRequest<>(0, "https://api-v2.example/api/status?a=1", RespStatusResultBean.class, null,
                result::set, error::set, null));
        long end = System.currentTimeMillis() + 5000;
        while (result.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void deliversParsedResultOnMainThread() throws Exception {
        send();
        assertNull(error.get());
        assertEquals(1000, result.get().status);
        assertEquals("ok", result.get().desc);
    }

    @Test
    public void serverErrorReachesErrorCallbackWithStatus() throws Exception {
        status = 500;
        send();
        assertNull(result.get());
        assertEquals("HTTP 500", error.get().getMessage());
    }

    @Test
    public void freshCachedReplyAnswersWithoutNetwork() throws Exception {
        cacheControl = "max-age=600";
        send();
        send();
        assertEquals(1000, result.get().status);
        // One hit after two sends means the second was answered from the first reply's cache
        // entry.
        assertEquals(1, hits.get());
    }
}
