package server;

import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.tools.weather.FreshState;
import cn.ralvitor.ecalendar.sync.account.LoginManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A test's @Rule: the app's static state dropped, the server replacement on a loopback port with its
 * own data folder, the app pointed at it and signed out; stopped afterwards.
 */
public class ServerRule extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    public AppServer server;
    private java.util.Set<Thread> threadsBefore;

    @Override
    protected void before() throws Throwable {
        threadsBefore = Thread.getAllStackTraces().keySet();
        FreshState.reset();
        folder.create();
        server = AppServer.start(0, folder.getRoot());
        System.setProperty("ecalendar.server", server.address());
        SyncPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
    }

    @Override
    protected void after() {
        // The app's worker threads of this test end first (5 s at most), so none of them reopens
        // a singleton on this test's data once the next test has dropped them.
        long end = System.currentTimeMillis() + 5000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!threadsBefore.contains(t) && t.getName().startsWith("Thread-")) {
                try {
                    t.join(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        System.clearProperty("ecalendar.server");
        server.stop();
        folder.delete();
    }

    /** Puts a data file (weather by city key, city lists, update) into the server's folder. */
    public void put(String path, String content) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /** Signs in with a Facebook account, which the server makes on its first sign-in. */
    public static void signIn(String facebookId) {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).thirdPartyLogin(5, "token", facebookId, "", 1);
    }

    /** The SMS code the server logged for the phone, or null before it is sent. */
    public String smsCode(String phone) {
        for (String line : server.logLines()) {
            if (line.startsWith("SMS code for " + phone + ": ")) {
                return line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return null;
    }

    /** Runs the main looper while the app's threads talk to the server, until done holds (20 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
