/*
 * Opens Menu through Phone and prints each tile caption and the clock text, asserting nothing, so
 * it fails only if Menu can't be started.
 */
package terra.luna.intelligence.test;

import android.os.SystemClock;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: `mvn -q test -Dtest=StartMenu` launches Menu and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartMenu {
	@Test
	public void start() {
		// the phone's clock is the real one, not the host's 1970
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Menu menu = Phone.menu();
		GridView grid = menu.findViewById(R.id.grid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println(((TextView) grid.getChildAt(i).findViewById(R.id.image_name)).getText());
		}
		System.out.println(((TextView) menu.findViewById(R.id.time)).getText());
	}
}
