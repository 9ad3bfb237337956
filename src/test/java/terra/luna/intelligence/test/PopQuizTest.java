/*
 * Plays PopQuiz end to end under Robolectric. Each test writes a settings file, opens the quiz
 * from Menu's Play tile, and lets the game's real Timer threads run in short sleeps before
 * draining the main looper. Tests reach into the quiz's package fields (t, initiate,
 * correctanswer, the clock hands, questioncounter) to skip the countdown, pick right or wrong
 * answers and set the clock. stopClocks cancels the timer after each test so its thread stops
 * posting.
 */
package terra.luna.intelligence.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PopQuizTest {
	/**
	 * Five zero scores, an empty high-score table. ZEROS.substring(10) drops "<h1>0</h1>", which
	 * is 10 characters long, so a test can put its own first score in front.
	 */
	static final String ZEROS = "<h1>0</h1><h2>0</h2><h3>0</h3><h4>0</h4><h5>0</h5>";
	/**
	 * The last quiz opened, kept so stopClocks can cancel its timer.
	 */
	PopQuiz quiz;

	static String settings(String question, String time, String sound, String scores) {
		return "<data><question>" + question + "</question><time>" + time + "</time><sound>" + sound + "</sound><hs>" + scores + "</hs></data>";
	}

	/** Opens the quiz from Menu's Play tile on the given settings. */
	PopQuiz play(String question, String time, String sound, String scores) throws Exception {
		Phone.mountWithSettings(settings(question, time, sound, scores));
		quiz = Phone.open(0);
		// Registers the clap sound with ShadowMediaPlayer, 500 ms long with no prepare delay, so
		// Robolectric's player can load it when the sound setting plays it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + quiz.getPackageName() + "/" + R.raw.clap), new ShadowMediaPlayer.MediaInfo(500, 0));
		return quiz;
	}

	/** Lets the game's clocks run until the view's text holds part, for six seconds at most. */
	String until(int id, String part) throws Exception {
		// The text is checked before each 100 ms step, so this returns at once if the part is
		// already shown. After 60 steps it returns whatever is shown and leaves the caller's
		// assert to fail.
		for (int i = 0; i < 60 && !text(id).contains(part); i++) Phone.letClocksRun(100);
		return text(id);
	}

	/** Skips the countdown: the next tick serves the first question. */
	void skipCountdown() throws Exception {
		quiz.initiate = 5;
		until(R.id.questionBoard, "\nE. ");
		// Waiting for the stopwatch too means the clock is already running before a test reads it
		// or cancels it.
		until(R.id.stopwatch, " : ");
	}

	@After
	public void stopClocks() {
		// Cancelling the Timer stops its thread, so its ticks can't post into the next test. Tests
		// that reopen the quiz cancel the old timer themselves first.
		if (quiz != null) quiz.t.cancel();
	}

	String text(int id) {
		return ((TextView) quiz.findViewById(id)).getText().toString();
	}

	Button option(String letter) {
		// Maps a letter to its button by its index in "ABCDE". Any other letter gives index -1 and
		// throws ArrayIndexOutOfBoundsException.
		return quiz.findViewById(new int[] {R.id.option_a, R.id.option_b, R.id.option_c, R.id.option_d, R.id.option_e}["ABCDE".indexOf(letter)]);
	}

	String wrongLetter() {
		// Gives A unless A is the answer, and then B. Either way the letter is wrong.
		return quiz.correctanswer.equals("A") ? "B" : "A";
	}

	@Test
	public void countdownThenFirstQuestionOnTheClock() throws Exception {
		play("3", "0", "0", ZEROS);
		assertEquals("\n GET READY ", text(R.id.questionBoard));
		// the ad stand-in sits in ad_layout at the banner's height
		View ad = ((LinearLayout) quiz.findViewById(R.id.ad_layout)).getChildAt(0);
		assertTrue(ad instanceof AdView);
		// The height comes from the stub AdView's onMeasure: the 50 dp banner height times the
		// screen density.
		assertEquals((int) (50 * quiz.getResources().getDisplayMetrics().density), ad.getHeight());
		// Pause in the countdown leaves it running
		RoboMenu menu = new RoboMenu(quiz);
		quiz.onCreateOptionsMenu(menu);
		quiz.onOptionsItemSelected(menu.getItem(0));
		assertEquals("\n SET ", until(R.id.questionBoard, "SET"));
		assertEquals("\n GO ", until(R.id.questionBoard, "GO"));
		until(R.id.questionBoard, "\nE. ");
		// The extra 200 ms lets the first clock tick run before the options and the stopwatch are
		// read.
		Phone.letClocksRun(200);
		assertTrue(option("A").isEnabled());
		// three questions at one minute each: 03 : 00, less the first second
		assertEquals("02 : 59", text(R.id.stopwatch));
		assertEquals(Color.BLUE, ((TextView) quiz.findViewById(R.id.stopwatch)).getCurrentTextColor());
		// Progress counts questions served: 1 of a maximum of 3, taken from the question setting.
		assertEquals(1, ((ProgressBar) quiz.findViewById(R.id.progressbar)).getProgress());
		assertEquals(3, ((ProgressBar) quiz.findViewById(R.id.progressbar)).getMax());
	}

	@Test
	public void answersAreMarkedExplainedAndTheNextQuestionServed() throws Exception {
		play("3", "0", "0", ZEROS);
		skipCountdown();
		String first = text(R.id.questionBoard), answer = quiz.correctanswer;
		// Answering disables the options, shows the result dialog and holds the clock until OK is
		// pressed.
		option(answer).performClick();
		assertFalse(option("C").isEnabled());
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("CORRECT\n" + answer, ((TextView) result.findViewById(R.id.final_result)).getText().toString());
		assertEquals(R.drawable.correct, shadowOf(((ImageView) result.findViewById(R.id.resultImage)).getDrawable()).getCreatedFromResId());
		// The WebView gets the quiz's feedback field, which is the <fb> text of the first question
		// drawn.
		assertEquals(quiz.feedback, shadowOf((WebView) result.findViewById(R.id.feedback)).getLastLoadDataWithBaseURL().data);
		assertTrue(quiz.getQandA(quiz.questionnumbers[0]).contains("<fb>" + quiz.feedback + "</fb>"));
		assertEquals("1", text(R.id.score));
		String stopped = text(R.id.stopwatch);
		// More than a second passes with the dialog open, and the stopwatch must not move.
		Phone.letClocksRun(1100);
		assertEquals(stopped, text(R.id.stopwatch));

		// OK closes the dialog, serves the next question, re-enables the options and restarts the
		// clock.
		result.findViewById(R.id.ok).performClick();
		assertFalse(result.isShowing());
		assertNotEquals(first, text(R.id.questionBoard));
		assertTrue(option("C").isEnabled());
		assertEquals(2, ((ProgressBar) quiz.findViewById(R.id.progressbar)).getProgress());
		Phone.letClocksRun(1500);
		assertNotEquals(stopped, text(R.id.stopwatch));

		option(wrongLetter()).performClick();
		result = ShadowDialog.getLatestDialog();
		assertEquals("WRONG\n" + quiz.correctanswer, ((TextView) result.findViewById(R.id.final_result)).getText().toString());
		assertEquals(R.drawable.wrong, shadowOf(((ImageView) result.findViewById(R.id.resultImage)).getDrawable()).getCreatedFromResId());
		// A wrong answer vibrates for 300 ms even though the sound setting here is 0.
		assertEquals(300, shadowOf((Vibrator) quiz.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals("1", text(R.id.score));
		// Back in the dialog does what CONTINUE does
		result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// questioncounter 3 shows that the third question has been served.
		assertEquals(3, quiz.questioncounter);
		assertTrue(option("C").isEnabled());
	}

	@Test
	public void pauseAndContinueFromTheMenu() throws Exception {
		play("3", "0", "0", ZEROS);
		skipCountdown();
		String question = text(R.id.questionBoard);
		RoboMenu menu = new RoboMenu(quiz);
		quiz.onCreateOptionsMenu(menu);
		quiz.onOptionsItemSelected(menu.getItem(0));
		// Pausing hides the question behind "<<<Paused>>>", shows Paused on the stopwatch and
		// disables the options.
		assertEquals("<<<Paused>>>", text(R.id.questionBoard));
		assertEquals("Paused", text(R.id.stopwatch));
		assertFalse(option("A").isEnabled());
		Phone.letClocksRun(1100);
		assertEquals("Paused", text(R.id.stopwatch));
		// While paused, onPrepareOptionsMenu turns item 0 into Continue with the play icon.
		quiz.onPrepareOptionsMenu(menu);
		assertEquals("Continue", menu.getItem(0).getTitle().toString());
		assertEquals(R.drawable.playsmall, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());

		quiz.onOptionsItemSelected(menu.getItem(0));
		assertEquals(question, text(R.id.questionBoard));
		assertTrue(option("A").isEnabled());
		Phone.letClocksRun(200);
		// Just after Continue, the stopwatch shows the time saved at pause, so no time was lost
		// while paused.
		assertEquals(String.format("%02d : %02d", quiz.pausedminutesshand, quiz.pausedsecondshand), text(R.id.stopwatch));
		quiz.onPrepareOptionsMenu(menu);
		assertEquals("Pause", menu.getItem(0).getTitle().toString());

		// Item 1 ends the game, and the quiz finishes.
		quiz.onOptionsItemSelected(menu.getItem(1));
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void leavingMidGameStopsTheClock() throws Exception {
		Phone.mountWithSettings(settings("3", "0", "0", ZEROS));
		ActivityController<PopQuiz> screen = Robolectric.buildActivity(PopQuiz.class, Phone.tap(Phone.menu(), 0)).setup();
		quiz = screen.get();
		skipCountdown();
		// Pausing and stopping mid-game finishes the quiz without any call from the test.
		screen.pause().stop();
		assertTrue(quiz.isFinishing());
		screen.destroy();
		// Runs any tick already posted, so the reading taken after it is the last one.
		Phone.letClocksRun(0);
		String left = text(R.id.stopwatch);
		Phone.letClocksRun(1100);
		assertEquals(left, text(R.id.stopwatch));
	}

	@Test
	public void lastAnswerEndsTheGameAndStoresTheScore() throws Exception {
		play("3", "2", "1", "<h1>90</h1><h2>66</h2><h3>50</h3><h4>0</h4><h5>0</h5>");
		skipCountdown();
		for (int i = 0; i < 3; i++) {
			// One wrong answer then two right ones gives a score of 2 out of 3.
			option(i == 0 ? wrongLetter() : quiz.correctanswer).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		}
		// Runs what the last answer posted, so the end screen is shown.
		Phone.letClocksRun(0);
		assertFalse(shadowOf((Vibrator) quiz.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertEquals("You Are Done !\n\n2 Out Of 3", text(R.id.questionBoard));
		assertFalse(option("A").isEnabled());
		assertEquals(R.drawable.newscore, shadowOf(((ImageView) quiz.findViewById(R.id.question_image)).getDrawable()).getCreatedFromResId());
		// The table goes from 90, 66, 50, 0, 0 to 90, 66, 66, 50, 0, so the last zero drops out.
		// Question, time and sound are written back as they were.
		assertEquals("<data><question>3</question><time>2</time><sound>1</sound><hs><h1>90</h1><h2>66</h2><h3>66</h3><h4>50</h4><h5>0</h5></hs></data>", Phone.readSettings());
		RoboMenu menu = new RoboMenu(quiz);
		quiz.onCreateOptionsMenu(menu);
		quiz.onPrepareOptionsMenu(menu);
		// Both menu items are hidden once the game is over.
		assertFalse(menu.getItem(0).isVisible() || menu.getItem(1).isVisible());

		// the replay and menu images come when the buttons have faded out
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		ImageView replay = quiz.findViewById(R.id.replays);
		assertEquals(R.drawable.replay, shadowOf(replay.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.menu, shadowOf(((ImageView) quiz.findViewById(R.id.main_menu)).getDrawable()).getCreatedFromResId());
		replay.performClick();
		assertTrue(quiz.isFinishing());
		// Replay finishes this quiz and starts a new PopQuiz.
		assertEquals(PopQuiz.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
		// 2 of 3 is 66%: it enters below the stored 66 and the lower ones shift down; Achievements lists it
		assertEquals("1.   90%\n2.   66%\n3.   66%\n4.   50%\n5.   Empty", ((TextView) Phone.open(1).findViewById(R.id.scorelist)).getText().toString());
	}

	@Test
	public void clockRunningOutEndsTheGame() throws Exception {
		// The first stored score is 100, so the table's top can be checked after a 0 result.
		play("3", "0", "0", "<h1>100</h1>" + ZEROS.substring(10));
		skipCountdown();
		// the clock restarted at 00 : 02
		quiz.t.cancel();
		// Cancels the running timer so it can't tick the hands set below; timeMe then starts the
		// clock from 00 : 02.
		quiz.secondshand = 2;
		quiz.minutesshand = 0;
		quiz.timeMe();
		Phone.letClocksRun(200);
		assertEquals("00 : 01", text(R.id.stopwatch));
		// With one second left, the stopwatch is red, where at the start of a game it is blue.
		assertEquals(Color.RED, ((TextView) quiz.findViewById(R.id.stopwatch)).getCurrentTextColor());
		// Reaching 00 : 00 ends the game with the count of right answers, here 0 of 3.
		assertEquals("Time Up !!! \n\n0 Out Of 3", until(R.id.questionBoard, "Time Up"));
		assertEquals("00 : 00", text(R.id.stopwatch));
		assertFalse(option("E").isEnabled());
		// At time-up with a score of 0 the question image is cleared, and no newscore picture is
		// set.
		assertEquals(null, ((ImageView) quiz.findViewById(R.id.question_image)).getDrawable());
		assertTrue(Phone.readSettings().contains("<hs><h1>100</h1><h2>0</h2>"));
		quiz.findViewById(R.id.main_menu).performClick();
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void everyQuestionParses() throws Exception {
		play("3", "0", "0", ZEROS);
		// Question numbers run from 1 to availableQuestions. Each one must parse into five
		// labelled options, one answer letter from A to E, and non-empty feedback.
		for (int n = 1; n <= quiz.availableQuestions; n++) {
			String doc = quiz.getQandA(n), question = quiz.getQuestion(doc);
			for (String letter : new String[] {"A", "B", "C", "D", "E"}) assertTrue(n + letter, question.contains("\n" + letter + ". "));
			assertTrue("q" + n, quiz.getAnswer(doc).matches("[A-E]"));
			assertFalse("q" + n, quiz.getOption(doc, "fb").isEmpty());
		}
	}

	@Test
	public void drawGivesDistinctQuestionsOfAllSeventeen() throws Exception {
		play("3", "0", "0", ZEROS);
		quiz.t.cancel();
		Set<Integer> all = new HashSet<>();
		for (int game = 0; game < 50; game++) {
			// Setting questioncounter to 0 makes each round of five a fresh draw.
			quiz.questioncounter = 0;
			Set<Integer> drawn = new HashSet<>();
			// five questions, the most that Settings allows
			for (int i = 0; i < 5; i++) drawn.add(quiz.getUniqueNumber());
			assertEquals(5, drawn.size());
			all.addAll(drawn);
		}
		// With 17 questions, a given question is missed by all 50 draws with chance (12/17)^50,
		// about 3 in 100 million. So a failure here means the draw leaves some questions out.
		assertEquals(quiz.availableQuestions, all.size());
		assertTrue(all.contains(1) && all.contains(quiz.availableQuestions));
	}

	@Test
	public void clockTimeComesFromTimeMode() throws Exception {
		// Time mode 1 with 5 questions gives 3 : 45, which is 45 seconds a question. Mode 2 gives
		// 2 : 30, which is 30 seconds each.
		play("5", "1", "0", ZEROS);
		assertEquals(3, quiz.minutesshand);
		assertEquals(45, quiz.secondshand);
		Phone.mountWithSettings(settings("5", "2", "0", ZEROS));
		// setPreferences rereads the file and resets the hands without reopening the screen.
		quiz.setPreferences();
		assertEquals(2, quiz.minutesshand);
		assertEquals(30, quiz.secondshand);
		// a folder without its settings file plays on the defaults: five questions, five minutes
		Phone.settings().delete();
		// The old timer is cancelled by hand, since stopClocks cancels only the last quiz opened.
		quiz.t.cancel();
		quiz = Phone.open(0);
		assertEquals(5, quiz.serve);
		assertEquals(5, quiz.minutesshand);
	}
}
