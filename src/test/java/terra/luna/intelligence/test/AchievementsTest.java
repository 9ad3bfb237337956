/*
 * Checks Achievements against a settings file holding three scores. The screen lists five ranked
 * lines and shows each zero score as Empty. Clear zeroes all five score tags and leaves question,
 * time and sound as they were. The test then deletes the file and reopens the screen from Menu's
 * tile 1, and every line must read Empty.
 */
package terra.luna.intelligence.test;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
	@Test
	public void listsScoresAndClearKeepsSettings() throws Exception {
		Phone.mountWithSettings("<data><question>4</question><time>2</time><sound>1</sound><hs>" + SettingTest.SCORES + "</hs></data>");
		Achievements achievements = Phone.open(1);
		TextView list = achievements.findViewById(R.id.scorelist);
		assertEquals("1.   90%\n2.   75%\n3.   60%\n4.   Empty\n5.   Empty", list.getText().toString());

		achievements.findViewById(R.id.clear).performClick();
		assertEquals("1.   Empty\n2.   Empty\n3.   Empty\n4.   Empty\n5.   Empty", list.getText().toString());
		assertEquals("<data><question>4</question><time>2</time><sound>1</sound><hs><h1>0</h1><h2>0</h2><h3>0</h3><h4>0</h4><h5>0</h5></hs></data>", Phone.readSettings());
		// a folder without its settings file lists no scores
		Phone.settings().delete();
		list = Phone.open(1).findViewById(R.id.scorelist);
		assertEquals("1.   Empty\n2.   Empty\n3.   Empty\n4.   Empty\n5.   Empty", list.getText().toString());
	}
}
