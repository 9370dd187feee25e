/*
 * Opens ScoreScreen for a given level, score and total and checks the stars it shows, the stars
 * and next level it saves, and what the last level offers. The helper finish runs 60 frames after
 * opening it, checks the score label's text and returns how many star actors the screen holds.
 */
package co.dorneto.games.superpilot.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.dorneto.games.superpilot.GameHarness;
import co.dorneto.games.superpilot.SuperPilot;
import co.dorneto.games.superpilot.da.SPFileStore;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Rule;
import org.junit.Test;

/** The score screen as a finished level opens it. */
public class ScoreScreenTest {
	@Rule
	public final GameHarness h = new GameHarness();

	private int finish(int level, long score, long total) {
		h.run(() -> h.game.setScreen(new ScoreScreen(h.game, level, score, total)));
		h.frames(60);
		assertEquals("Score : " + score + "/" + total, h.labelText("score"));
		return h.count("star");
	}

	@Test
	public void starsAboveFortySeventyNinetyPercentAndOnlyRaised() {
		// score out of 2000, stars shown, stars kept
		long[][] runs = { { 800, 0, 0 }, { 900, 1, 1 }, { 1400, 1, 1 }, { 1500, 2, 2 }, { 1900, 3, 3 }, { 900, 1, 3 } };
		// 800 of 2000 is exactly 40 percent and earns none, 900 (45) one, 1400 (exactly 70) still
		// one, 1500 (75) two and 1900 (95) three, so each threshold must be passed, not just met;
		// the last run shows 1 but keeps the 3 already saved.
		for (long[] run : runs) {
			assertEquals("shown for " + run[0], run[1], finish(3, run[0], 2000));
			assertEquals("kept after " + run[0], run[2], (int) h.call(() -> new SPFileStore().getStars(3)));
		}
		// Finishing level 3 unlocked level 4.
		assertEquals(4, (int) h.call(() -> new SPFileStore().getNextLevel()));
		h.click("Exit");
		assertTrue(h.game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	public void lastLevelThanksThePlayerAndOffersNoNextLevel() {
		// Level 15 is unlocked first; as the last level it leaves the next level at 15.
		h.run(() -> new SPFileStore().updateNextLevel(15));
		finish(15, 1000, 1000);
		boolean thanked = false;
		for (Label l : h.labels()) {
			thanked |= l.getText().toString().equals("Well Done! Thank you for playing SuperPilot!!");
		}
		assertTrue(thanked);
		assertNull(h.button("Next Level"));
		assertEquals(15, (int) h.call(() -> new SPFileStore().getNextLevel()));
		h.click("Play Again!");
		assertTrue(h.game.getScreen() instanceof SuperPilot);
		assertEquals(15, h.field("levelNumber"));
	}
}
