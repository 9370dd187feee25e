package co.dorneto.games.superpilot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import co.dorneto.games.superpilot.da.SPFileStore;
import co.dorneto.games.superpilot.screens.MainMenuScreen;
import co.dorneto.games.superpilot.screens.ScoreScreen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.Disposable;

import org.junit.Rule;
import org.junit.Test;

/** The endless mode as Infinite Mode! and Start Game open it. */
public class SuperPilotInfiTest {
	@Rule
	public final GameHarness h = new GameHarness();

	private void startGame(long storedBest) {
		startGame(storedBest, "Start Game");
	}

	private void startGame(long storedBest, String modeButton) {
		h.run(() -> {
			// Stored before the clicks so the new screen reads it as the Personal Best.
			new SPFileStore().updateHighScoreBA(storedBest);
			// Seeded, so the random block patterns come the same way every run
			MathUtils.random.setSeed(1);
		});
		// Opens the mode menu; modeButton then picks the mode by text or skin style.
		h.click("Infinite Mode!");
		h.click(modeButton);
		assertTrue(h.game.getScreen() instanceof SuperPilotInfi);
	}

	private long highScore() {
		return h.call(() -> new SPFileStore().getHighScoreBA());
	}

	@Test
	public void endlessRunToTheScoreScreen() {
		startGame(2);
		assertTrue(h.hasLabel("Personal Best: 2"));
		assertEquals("Touch screen to begin.", h.labelText("msg"));
		h.frames(30);
		// Thirty untouched frames leave the pilot at its start, (5, 10).
		assertEquals(new Vector2(5, 10), h.hero());
		h.start();
		// Looked up by the path the game loaded it from.
		Music music = h.music.get("music/4.ogg");
		verify(music).play();
		// A point a second: the third comes after 3 s, passing the stored best of 2
		h.fly(10, 190);
		assertTrue(h.hasLabel("Score: 3"));
		assertTrue(h.hasLabel("New High Score!!"));

		h.click("pausebutton");
		verify(music).pause();
		// One frame for the pause dialog to appear.
		h.frames(1);
		// The dialog is shown at once, with no fade in
		assertEquals(1, h.call(() -> GameHarness.visible(Dialog.class).first().getColor().a), 0);
		// 120 paused frames must not change the score.
		h.frames(120);
		assertTrue(h.hasLabel("Score: 3"));
		h.click("   Resume   ");
		assertNull(h.button("   Resume   "));
		h.start();
		// Flying at mid height, a block pattern ends the run
		h.fly(10, 20000);
		float y = h.hero().y;
		// Deaths at the floor and roof fall below 2 and above 17 in the next test, so this one was
		// a block.
		assertTrue("killed by a block at " + y, y > 2 && y < 17);
		long score = (Long) h.field("score");
		assertTrue(score > 3);
		h.waitForScreen(ScoreScreen.class);
		h.frames(1);
		assertTrue(h.hasLabel("Score : " + score));
		assertTrue(h.hasLabel("New High Score!! : " + score));
		assertEquals(score, highScore());
		h.click("Play Again!");
		assertTrue(h.game.getScreen() instanceof SuperPilotInfi);
		assertTrue(h.hasLabel("Personal Best: " + score));
	}

	@Test
	public void floorAndRoofKillAndSwitchedOffSoundsStaySilent() {
		h.switchOffMusicAndSound();
		startGame(5);
		h.start();
		// -1 never touches, so the pilot falls to the floor.
		h.fly(-1, 600);
		assertTrue(h.hero().y < 2);
		assertTrue((Boolean) h.field("killInitiated"));
		h.waitForScreen(ScoreScreen.class);
		h.frames(1);
		assertTrue(h.hasLabel("Score : 0"));
		// A score of 0 leaves the stored 5 in place.
		assertTrue(h.hasLabel("High Score: 5"));
		h.click("Play Again!");
		h.start();
		// 99 always touches, so the pilot climbs into the roof.
		h.fly(99, 600);
		assertTrue(h.hero().y > 17);
		assertTrue((Boolean) h.field("killInitiated"));
		verify(h.music.get("music/4.ogg"), never()).play();
		for (Sound sound : h.sounds.values()) {
			verify(sound, never()).play();
		}
	}

	@Test
	public void everyThirtyFiveSecondsFasterWithFiveHundredAndAfterFiveMinutesABonus() {
		startGame(100000);
		// The code's own test mode: nothing kills, so the run lasts
		h.setField("testMode", true);
		h.start();
		h.fly(10, 34 * 60);
		long before = (Long) h.field("score");
		// After 34 s the speed is still its start value, 11.
		assertEquals(11, engineSpeed(), 0.001f);
		h.fly(10, 2 * 60);
		assertTrue(h.hasLabel("Speed Up. +500!"));
		// Two more seconds add 2 points plus the 500; the slack of 1 allows for frame timing.
		assertEquals(before + 502, (long) (Long) h.field("score"), 1);
		assertEquals(11.5f, engineSpeed(), 0.001f);
		// In bigger steps to just before the five minute mark, 299 s
		h.delta = 0.1f;
		// 2630 frames of 0.1 s are 263 s; with the 36 s before, 299 s in all.
		h.fly(10, 2630);
		h.delta = GameHarness.FRAME;
		// A message's timer clears any message still shown a second later: let the last one pass
		h.waitSeconds(1.1f);
		before = (Long) h.field("score");
		// 90 frames, 1.5 s, cross the 300 s mark.
		h.fly(10, 90);
		assertTrue(h.hasLabel("5 minute milestone bonus!. +5000!"));
		// At least, since the per-second points count as well.
		assertTrue((Long) h.field("score") >= before + 5000);
	}

	private float engineSpeed() {
		return (Float) h.field("ENGINESPEED");
	}

	@Test
	public void pauseDialogExitSavesTheBestAndReturnsToTheMenu() {
		startGame(0);
		Disposable map = h.mapResources();
		h.start();
		// 130 frames, a little over 2 s, earn 2 points, which the pause saves as the best.
		h.fly(10, 130);
		h.pressKey(Input.Keys.BACK);
		assertNotNull(h.button("   Exit   "));
		assertEquals(2, highScore());
		h.click("   Exit   ");
		assertTrue(h.game.getScreen() instanceof MainMenuScreen);
		// Leaving the run disposes its map.
		verify(map).dispose();
	}

	@Test
	public void darkAdventuresPlaysAndItsPauseSavesItsOwnBest() {
		startGame(5, "dabutton");
		h.start();
		h.fly(10, 130);
		h.pressKey(Input.Keys.BACK);
		// Dark Adventures keeps its own best; the stored 5 for the other mode stays.
		assertEquals(2, (long) h.call(() -> new SPFileStore().getHighScoreDA()));
		assertEquals(5, highScore());
	}
}
