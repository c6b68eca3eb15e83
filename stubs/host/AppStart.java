/*
 * The app's start in its host (not a test: surefire's default includes leave it out). Run it with
 * `mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`. With the replacement
 * server up on the port of the prinolin.server setting (or the one already running there), it
 * launches AppFirstActivity as the launcher does under Robolectric, lets the fade and the routing
 * run, follows each started activity, writes target/start.png of the screen reached and prints
 * that screen's class name.
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.prinolin.common.ENUM_API;
import com.prinolin.view.activity.AppFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.net.URI;
import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	private static final int WIDTH = 480, HEIGHT = 800;

	@Test
	public void start() throws Exception {
		StubServer server = null;
		try {
			server = StubServer.start(URI.create(ENUM_API.getServer()).getPort());
		} catch (BindException e) {
			System.out.println("Using the server running at " + ENUM_API.getServer());
		}
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(RuntimeEnvironment.getApplication(), AppFirstActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			Activity screen = Robolectric.buildActivity(AppFirstActivity.class, launch).setup().visible().get();
			Intent next;
			while ((next = settle()) != null && next.getComponent() != null) {
				ComponentName c = next.getComponent();
				Class<? extends Activity> cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
				screen = Robolectric.buildActivity(cls, next).setup().visible().get();
			}
			shot(screen, new File("target/start.png"));
			System.out.println("Screen reached: " + screen.getClass().getName() + " (target/start.png)");
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}

	/** Lets the app run (animations, its timers, server answers) for 2 s; returns the next activity it starts, if any. */
	private static Intent settle() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private static void shot(Activity screen, File file) throws Exception {
		View v = screen.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, WIDTH, HEIGHT);
		Bitmap b = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		file.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
