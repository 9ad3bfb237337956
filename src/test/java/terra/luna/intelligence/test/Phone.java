/*
 * Launches screens the way the device would. Menu is resolved from the manifest's launcher intent,
 * and every other screen is built from the intent that tapping a Menu tile records. The helper
 * also writes and reads the settings file on Robolectric's external storage. Tests call
 * mountWithSettings before opening a screen, so the screen reads that file when it is created.
 */
package terra.luna.intelligence.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Starts the screens as the phone does: Menu from the launcher intent, the others from its tiles. */
final class Phone {
	static Menu menu() {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Resolving the launcher intent, rather than naming Menu, checks that the manifest makes
		// Menu the launcher. If nothing resolves, launcher is null and the next line throws a
		// NullPointerException.
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		return (Menu) start(main.setClassName(app, launcher.activityInfo.name));
	}

	/** Taps the image of Menu's tile and returns the intent that it started. */
	static Intent tap(Menu menu, int tile) {
		GridView grid = menu.findViewById(R.id.grid);
		grid.getChildAt(tile).findViewById(R.id.album_image).performClick();
		// Robolectric records started intents instead of starting them. This takes the next
		// recorded intent off that queue, so start can build the screen it names.
		return shadowOf(menu).getNextStartedActivity();
	}

	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup runs create, start, postCreate, resume and visible, so the screen's views
			// exist and are laid out when it is returned.
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(int tile) {
		return (T) start(tap(menu(), tile));
	}

	/** Lets the game's Timer threads run for real, then runs what they posted to the main thread. */
	static void letClocksRun(int millis) throws InterruptedException {
		Thread.sleep(millis);
		// Sleeping first lets the Timer threads post their ticks. idle then runs those posts on
		// Robolectric's main looper, which runs nothing until it is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static File settings() {
		return new File(Environment.getExternalStorageDirectory(), ".intelligencetest/.settings");
	}

	static void mountWithSettings(String data) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A null argument only mounts the card and writes no settings file, which is the first-run
		// case.
		if (data != null) {
			settings().getParentFile().mkdirs();
			Files.writeString(settings().toPath(), data);
		}
	}

	static String readSettings() throws Exception {
		return Files.readString(settings().toPath());
	}
}
