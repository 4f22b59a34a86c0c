package standin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start command do with a screen: wait for it, read it, picture it. */
public final class Ui {

	private Ui() {
	}

	/**
	 * Runs the main looper, letting background work go on, until the condition holds (10 s at most).
	 * The looper's clock goes on with the time that passes, so what is posted with a delay runs.
	 */
	public static void waitFor(BooleanSupplier condition) {
		// The limit is wall-clock time, since the looper's clock moves on its own.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Moves the paused main looper's clock by 20 ms and runs all that falls due in it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			// A real sleep, so background threads get time to post their results to the main
			// looper.
			pause(20);
		}
	}

	/** Runs the main looper for the given time, letting background work go on. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			pause(20);
		}
		// Runs what is due now without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown views under root, in the order of the view tree. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		return texts;
	}

	/** The texts that the activity's window shows, a line each. */
	public static String shown(Activity activity) {
		// Texts are trimmed and may hold their own line breaks, so a line is not always one view.
		return String.join("\n", texts(activity.getWindow().getDecorView()));
	}

	/** Lays the activity's window out at the screen's size and writes a PNG of it. */
	public static void screenshot(Activity activity, File png) throws IOException {
		View root = activity.getWindow().getDecorView();
		// The picture has the display's size as Robolectric configures it.
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// target/ is made on first use.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collect(View view, List<String> texts) {
		// isShown is false for a hidden view, one under a hidden parent, or one not in a window,
		// so all of these give no text.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Texts of only spaces are left out.
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Keeps the interrupt for the caller; the wait itself goes on.
			Thread.currentThread().interrupt();
		}
	}
}
