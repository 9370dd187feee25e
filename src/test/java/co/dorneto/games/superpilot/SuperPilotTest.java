/*
 * Plays level 1 end to end through GameHarness: each test opens the level from the menu, touches
 * once to start, then flies at a chosen height. It checks the results through labels, reflected
 * screen fields, saved preferences and the recorded Music and Sound objects. fly stops on death,
 * on a screen change or when the frame cap runs out. The tests therefore read the outcome from
 * where the pilot stopped and from which screen came next.
 */
package co.dorneto.games.superpilot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import co.dorneto.games.superpilot.bo.Villian;
import co.dorneto.games.superpilot.da.SPFileStore;
import co.dorneto.games.superpilot.screens.MainMenuScreen;
import co.dorneto.games.superpilot.screens.RetryScreen;
import co.dorneto.games.superpilot.screens.ScoreScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import org.junit.Rule;
import org.junit.Test;

/** Level 1 as Play! and its level button open it; its map keeps a safe corridor at height 10. */
public class SuperPilotTest {
	/**
	 * Frame cap for a full flight: 5000 frames at 60 to a second is about 83 s of game time. fly
	 * returns sooner when the pilot dies or the screen changes, so the cap only ends a run that
	 * neither finishes nor crashes.
	 */
	private static final int LEVEL = 5000;
	@Rule
	public final GameHarness h = new GameHarness();

	/**
	 * Clicks through the Play! menu to the level button "1", then checks both the screen type and
	 * its levelNumber field, so a wrong level fails here rather than later in the test.
	 */
	private void openLevelOne() {
		h.click("Play!");
		h.click("1");
		assertTrue(h.game.getScreen() instanceof SuperPilot);
		assertEquals(1, h.field("levelNumber"));
	}

	private int crashes() {
		// Reads the crash counter straight from preferences; the harness clears them when the game
		// is created, so each test starts at 0.
		return h.call(() -> Gdx.app.getPreferences(SPFileStore.SP_FILESTORE).getInteger(SPFileStore.SP_CRASHCOUNT));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void playLevelOne() {
		openLevelOne();
		assertEquals("Touch screen to begin.", h.labelText("msg"));
		h.frames(30);
		assertEquals(new Vector2(5, 10), h.hero());
		h.start();
		Music music = h.music.get("music/1.ogg");
		verify(music).play();
		assertEquals("", h.labelText("msg"));
		// Ten frames of touch must lift the pilot from its start height of 10 to above 11.
		h.touched = true;
		h.frames(10);
		h.touched = false;
		assertTrue(h.hero().y > 11);
		// The first eight coins lie between x 18 and 22
		h.fly(10, 200);
		// Eight coins picked up at 100 each give the label "800", and each pickup plays the coin
		// sound once.
		assertEquals("800", h.labelText("score"));
		verify(h.sounds.get("music/coin.wav"), times(8)).play();
		// The villain near the roof at x 46 turns once the pilot is within 30 cells
		float turned = 0;
		// Only rotating villains add their rotation and the others add 0, so a positive sum means
		// at least one of them has turned.
		for (Villian v : (Array<Villian>) h.field("villians")) {
			turned += v.getVillianType() == Villian.VILLIANTYPE_ROTATING ? v.getPolyVillian().getRotation() : 0;
		}
		assertTrue(turned > 0);

		// While paused, the pause button is hidden and the pilot keeps the exact same position
		// over 60 rendered frames.
		h.click("pausebutton");
		verify(music).pause();
		assertNull(h.button("pausebutton"));
		Vector2 paused = h.hero();
		h.frames(60);
		assertEquals(paused, h.hero());
		h.click("   Resume   ");
		assertNull(h.button("   Resume   "));
		assertNotNull(h.button("pausebutton"));
		// Resuming shows the start prompt again, so a new touch is needed before the flight goes
		// on.
		assertEquals("Touch screen to begin.", h.labelText("msg"));
		h.start();
		// The key at x 31 opens the red doors across the corridor at x 54: the pilot flies through
		h.fly(10, LEVEL);
		// fly returns as soon as the screen changes, so reaching ScoreScreen within LEVEL frames
		// means the end of the level was reached.
		assertTrue(h.game.getScreen() instanceof ScoreScreen);
		verify(h.sounds.get("music/fire.wav"), atLeastOnce()).play();
	}

	@Test
	public void crashLeadsToRetryThenToTheSameLevelOrTheMenu() {
		openLevelOne();
		h.start();
		// A height of -1 never touches, so the pilot falls and dies near the floor, below y 1.2.
		h.fly(-1, LEVEL);
		assertTrue(h.hero().y < 1.2f);
		verify(h.sounds.get("music/explosion.wav")).play();
		// The retry screen follows on a timer, not at once
		assertTrue(h.game.getScreen() instanceof SuperPilot);
		// Right after the death the level screen still shows; waitForScreen polls in real time for
		// up to 10 s while the retry timer runs.
		h.waitForScreen(RetryScreen.class);
		assertEquals(1, crashes());
		h.click("Retry!");
		assertTrue(h.game.getScreen() instanceof SuperPilot);
		assertEquals(1, h.field("levelNumber"));
		h.start();
		h.fly(-1, LEVEL);
		h.waitForScreen(RetryScreen.class);
		// The counter is kept across a retry: the second crash raises it from 1 to 2.
		assertEquals(2, crashes());
		h.click("Exit");
		assertTrue(h.game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	public void finishingShowsTheScoreSavesStarsAndUnlocksTheNextLevel() {
		openLevelOne();
		h.start();
		h.fly(10, LEVEL);
		assertTrue(h.game.getScreen() instanceof ScoreScreen);
		h.frames(60);
		// 16 coins in the corridor out of 20: 80 %, two stars
		assertEquals("Score : 1600/2000", h.labelText("score"));
		assertEquals(2, h.count("star"));
		// Finishing saves the stars for level 1 and makes level 2 the next one.
		assertEquals(2, (int) h.call(() -> new SPFileStore().getStars(1)));
		assertEquals(2, (int) h.call(() -> new SPFileStore().getNextLevel()));
		assertNotNull(h.button("Play Again!"));
		h.click("Next Level");
		assertTrue(h.game.getScreen() instanceof SuperPilot);
		assertEquals(2, h.field("levelNumber"));
	}

	@Test
	public void eachHazardKillsWhereItStands() {
		// height to fly at, and where along the level the pilot must die
		float[][] flights = { { 2.5f, 36, 39 }, { 6.5f, 40, 47 }, { 15, 40, 47 }, { 99, 8, 14 } };
		openLevelOne();
		// Each row flies at its height until the pilot dies, checks the death x against the row's
		// range, and then retries the same level for the next row. For example, 99 is above 20, so
		// fly always touches and the pilot hits the roof between x 8 and 14.
		for (float[] flight : flights) {
			h.start();
			h.fly(flight[0], LEVEL);
			float x = h.hero().x;
			assertTrue("height " + flight[0] + " died at " + x, x >= flight[1] && x <= flight[2]);
			h.waitForScreen(RetryScreen.class);
			h.click("Retry!");
		}
	}

	@Test
	public void pauseDialogExitReturnsToTheMenuAndFreesTheMap() {
		openLevelOne();
		// The map's only owned resource is replaced before the run, so freeing the map can be
		// checked as a dispose call on it.
		Disposable map = h.mapResources();
		h.start();
		h.fly(10, 30);
		// The BACK key opens the same pause dialog as the pause button.
		h.pressKey(Input.Keys.BACK);
		assertNotNull(h.button("   Resume   "));
		h.click("   Exit   ");
		assertTrue(h.game.getScreen() instanceof MainMenuScreen);
		verify(map).dispose();
	}

	@Test
	public void switchedOffMusicAndSoundStaySilent() {
		h.switchOffMusicAndSound();
		openLevelOne();
		h.start();
		h.fly(10, 200);
		// With music and sound off, the coins are still scored; only the play calls stay absent.
		assertEquals("800", h.labelText("score"));
		h.fly(-1, LEVEL);
		verify(h.music.get("music/1.ogg"), never()).play();
		for (Sound sound : h.sounds.values()) {
			verify(sound, never()).play();
		}
	}
}
