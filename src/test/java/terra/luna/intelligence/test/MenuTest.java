/*
 * Drives the launcher screen Menu through Phone. It checks the six tile captions and the clock's
 * format, that each tile image starts its screen, and that a grid item click shows a toast and
 * starts PopQuiz. It also checks that Quit and Back call System.exit(0). A temporary
 * SecurityManager turns that exit into an exception, so the test JVM keeps running.
 */
package terra.luna.intelligence.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void launcherShowsSixTilesAndClock() {
		Menu menu = Phone.menu();
		GridView grid = menu.findViewById(R.id.grid);
		String[] titles = {"Play", "Achievements", "Settings", "Help", "About", "Quit"};
		assertEquals(titles.length, grid.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.image_name)).getText().toString());
		}
		// The clock must read hour, space, colon, space, minutes. The first hour digit may be a
		// space, 1 or 2, so " 9 : 05" and "23 : 41" both match.
		assertTrue(((TextView) menu.findViewById(R.id.time)).getText().toString().matches("[ 12]\\d : \\d\\d"));
	}

	@Test
	public void tilesOpenTheirScreens() {
		Class<?>[] screens = {PopQuiz.class, Achievements.class, Setting.class, Help.class, About.class};
		Menu menu = Phone.menu();
		for (int i = 0; i < screens.length; i++) {
			// Tiles 0 to 4 open PopQuiz, Achievements, Setting, Help and About in that order. Tile
			// 5, Quit, is checked in the exit test.
			assertEquals(screens[i].getName(), Phone.tap(menu, i).getComponent().getClassName());
		}
		// Help and About show their own text
		assertEquals(menu.getString(R.string.help_text), text(Phone.start(Phone.tap(menu, 3)).findViewById(android.R.id.content)));
		assertEquals(menu.getString(R.string.about_text), text(Phone.start(Phone.tap(menu, 4)).findViewById(android.R.id.content)));
	}

	private static String text(android.view.ViewGroup content) {
		// Assumes the content's first child is a ScrollView whose first child is the TextView
		// holding the text.
		return ((TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0)).getText().toString();
	}

	@Test
	public void gridItemClickStartsQuiz() {
		Menu menu = Phone.menu();
		GridView grid = menu.findViewById(R.id.grid);
		// Item position 2 is the Settings tile, yet an item click starts PopQuiz and toasts the
		// position with a leading space. Only a click on the tile's image opens Setting.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals(" 2", ShadowToast.getTextOfLatestToast());
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(PopQuiz.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void quitAndBackEndTheProcess() {
		Menu menu = Phone.menu();
		SecurityManager keep = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			exits(() -> Phone.tap(menu, 5));
			exits(menu::onBackPressed);
		} finally {
			// Restores the previous manager even when an assert fails, so later tests are not left
			// with exits that throw.
			System.setSecurityManager(keep);
		}
	}

	private static void exits(Runnable action) {
		try {
			action.run();
			// Reached only when the action returned without calling System.exit.
			fail("no System.exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		}
	}
}
