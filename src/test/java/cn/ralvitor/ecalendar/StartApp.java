/*
 * Runs the app on the JVM rather than a device. main starts an AppServer from the server package
 * on port 0 with the given data folder, publishes its address as the ecalendar.server system
 * property, and runs the nested Launch class through JUnitCore so Robolectric hosts the
 * activities. Launch opens the splash and replays the intent it started as the main screen. It
 * prints every visible non-empty text of both screens and saves a PNG of the main screen. The
 * server is stopped after the run, and the exit code reports whether Launch passed.
 */
package cn.ralvitor.ecalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (not a test): starts the server replacement on a free loopback port with
 * the data folder given (default server-data), points the app at it, launches SplashActivity as the
 * launcher does, lets it hand over to the main screen, prints the texts on screen and saves a
 * screenshot to target/screen.png.
 */
public class StartApp {

	public static void main(String[] args) throws Exception {
		server.AppServer replacement = server.AppServer.start(0, new File(args.length > 0 ? args[0] : "server-data"));
		// Set before JUnitCore runs, so the address is in place when Launch starts the app.
		System.setProperty("ecalendar.server", replacement.address());
		System.out.println("server: " + replacement.address());
		Result result = JUnitCore.runClasses(Launch.class);
		// runClasses reports failures in the Result instead of throwing, so the server is stopped
		// whether or not Launch passed.
		replacement.stop();
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		// The process exits with 0 only when the run was successful, and System.exit ends it even
		// if threads the run started are still alive.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * The qualifiers fix a zh-rCN locale and a 360×640 dp xhdpi screen (2× density, so 720×1280
	 * pixels). NATIVE graphics mode makes draw() paint real pixels into the bitmap.
	 */
	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Launch {
		@Test
		public void start() throws Exception {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
			System.out.println("== " + splash.getClass().getSimpleName());
			printTexts(splash.getWindow().getDecorView());
			// Runs all work the splash posts to the main looper within five seconds of simulated
			// time, including its handover.
			ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
			Intent next = shadowOf(splash).getNextStartedActivity();
			// The started intent is replayed by hand, so the main screen sees the extras the
			// splash passed on.
			Activity main = Robolectric.buildActivity(TimeMasterActivity.class, next).setup().get();
			// Two more simulated seconds let the main screen's posted work run before its texts
			// are read and it is drawn.
			ShadowLooper.idleMainLooper(Duration.ofSeconds(2).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
			System.out.println("== " + main.getClass().getSimpleName());
			View root = main.getWindow().getDecorView();
			printTexts(root);
			// The bitmap takes the decor view's laid-out size. PNG is lossless, so the quality
			// argument of 100 has no effect.
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			File file = new File("target/screen.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + file.getAbsolutePath());
		}

		/**
		 * Walks the view tree depth first, printing each TextView's text; buttons and edit fields
		 * are included, as they extend TextView.
		 */
		private static void printTexts(View view) {
			// An INVISIBLE or GONE view is skipped with its whole subtree, even when its children
			// are marked visible themselves.
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println(((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					printTexts(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}
