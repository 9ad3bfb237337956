/*
 * Drives the Setting screen through Menu's tile 2. It checks that the file's values fill the
 * counter and both spinners, and that add and subtract keep the count between 3 and 5. Save must
 * write the file with the scores kept, and Cancel must write nothing. With the card removed, the
 * test checks the failure toasts and the defaults shown.
 */
package terra.luna.intelligence.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * Three stored scores and two zeros, shared with AchievementsTest, which lists them as 90%,
	 * 75% and 60%.
	 */
	static final String SCORES = "<h1>90</h1><h2>75</h2><h3>60</h3><h4>0</h4><h5>0</h5>";

	@Test
	public void showsEditsAndSavesTheFile() throws Exception {
		Phone.mountWithSettings("<data><question>4</question><time>1</time><sound>1</sound><hs>" + SCORES + "</hs></data>");
		Setting setting = Phone.open(2);
		TextView count = setting.findViewById(R.id.question_counter);
		Spinner level = setting.findViewById(R.id.level), sound = setting.findViewById(R.id.sound);
		assertEquals("4", count.getText().toString());
		assertEquals(1, level.getSelectedItemPosition());
		assertEquals(1, sound.getSelectedItemPosition());

		// 4 plus two taps stops at 5, and 5 less three taps stops at 3, so both ends clamp.
		for (int i = 0; i < 2; i++) setting.findViewById(R.id.add).performClick();
		assertEquals("5", count.getText().toString());
		for (int i = 0; i < 3; i++) setting.findViewById(R.id.subtract).performClick();
		assertEquals("3", count.getText().toString());

		// Spinner positions are saved as the numbers themselves: level position 2 becomes time 2,
		// and sound position 0 becomes sound 0.
		level.setSelection(2);
		sound.setSelection(0);
		setting.findViewById(R.id.save).performClick();
		assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(setting.isFinishing());
		// Only question, time and sound change; the hs block is written back unchanged.
		assertEquals("<data><question>3</question><time>2</time><sound>0</sound><hs>" + SCORES + "</hs></data>", Phone.readSettings());
	}

	@Test
	public void firstRunShowsDefaultsAndCancelWritesNothing() throws Exception {
		// There is no file at first, and opening the screen writes one with the defaults, which
		// the test reads back.
		Phone.mountWithSettings(null);
		Setting setting = Phone.open(2);
		String defaults = Phone.readSettings();
		assertEquals("5", ((TextView) setting.findViewById(R.id.question_counter)).getText().toString());
		assertEquals(0, ((Spinner) setting.findViewById(R.id.level)).getSelectedItemPosition());
		setting.findViewById(R.id.subtract).performClick();
		// Cancel drops the subtract tap, so the file still holds the defaults.
		setting.findViewById(R.id.cancel).performClick();
		assertTrue(setting.isFinishing());
		assertEquals(defaults, Phone.readSettings());
	}

	@Test
	public void lostCardSaysSoAndSaveFails() throws Exception {
		Phone.mountWithSettings(null);
		Setting setting = Phone.open(2);
		File folder = Phone.settings().getParentFile();
		Phone.settings().delete();
		folder.delete();
		// With the file and folder deleted and the card unmounted, Save shows the card toast and
		// then "Save failed", and the screen still closes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		setting.findViewById(R.id.save).performClick();
		assertTrue(ShadowToast.showedToast("SD card not found."));
		assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
		assertTrue(setting.isFinishing());
		// opened with no card, it says so and shows the defaults
		setting = Phone.open(2);
		assertEquals("SD card not found.", ShadowToast.getTextOfLatestToast());
		assertEquals("5", ((TextView) setting.findViewById(R.id.question_counter)).getText().toString());
	}
}
