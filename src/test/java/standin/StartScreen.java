package standin;

import android.app.Activity;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;

/**
 * The start command (README): runs the activity named by -Dstart under Robolectric with the
 * stand-in server, prints the texts its screen shows and writes a PNG of it under target/.
 * Its name ends in neither Test nor Tests, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		// Native graphics and the JNI constants they look up (file descriptors, buffers) load on this
		// thread first: loaded first on an image-loading thread they hung or aborted the JVM now and then.
		try (FileInputStream any = new FileInputStream("pom.xml")) {
			BitmapFactory.decodeFileDescriptor(any.getFD());
		}
		StandInServer.start();
		// -Dstart must name an Activity class on the test class path; without it this activity
		// opens.
		String name = System.getProperty("start", "com.garvavia.dytv.RecommendActivity");
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		Activity activity = Robolectric.buildActivity(type).setup().get();
		Ui.settle(Long.getLong("settle", 3000));
		// Named by the activity's simple name, so the next run of the same activity overwrites it.
		File png = new File("target", type.getSimpleName() + ".png");
		Ui.screenshot(activity, png);
		System.out.println("=== " + name + " shows:\n" + Ui.shown(activity) + "\n=== picture: " + png);
	}
}
