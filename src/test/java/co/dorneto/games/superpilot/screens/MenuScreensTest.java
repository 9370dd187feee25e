/*
 * Runs the whole game through GameHarness and walks its menus: the main menu's buttons to each
 * screen and back, the level select built from saved progress, the settings switches and their
 * saved state, the credits, and the two ways to quit. Buttons are looked up by name or text, and a
 * lookup gives null for one that is not shown. Saved progress is prepared through h.run before a
 * screen reads it, and h.frames lets the game render so new screens build their widgets.
 */
package co.dorneto.games.superpilot.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.dorneto.games.superpilot.GameHarness;
import co.dorneto.games.superpilot.da.SPFileStore;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;

public class MenuScreensTest {
	@Rule
	public final GameHarness h = new GameHarness();

	/**
	 * Goes back with the Back key when how is null, otherwise by clicking the named button, then
	 * allows one frame for the screen change before checking that the main menu shows.
	 */
	private void backToMenu(String how) {
		if (how == null) {
			h.pressKey(Input.Keys.BACK);
		} else {
			h.click(how);
		}
		h.frames(1);
		assertTrue(h.game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	public void mainMenuLeadsToEveryScreen() {
		// Two frames so the main menu exists before it is inspected.
		h.frames(2);
		assertTrue(h.game.getScreen() instanceof MainMenuScreen);
		// The desktop shows no Google controls
		assertNull(h.button("googlebutton"));
		assertNull(h.button("googlelbbutton"));
		h.click("Play!");
		assertTrue(h.game.getScreen() instanceof LevelScreen);
		backToMenu("backbutton");
		h.click("Infinite Mode!");
		assertTrue(h.game.getScreen() instanceof FreeFlyScreen);
		// Start Game only appears after a frame on the infinite mode screen.
		h.frames(1);
		assertNotNull(h.button("Start Game"));
		backToMenu("backbutton");
		h.click("settingsbutton");
		assertTrue(h.game.getScreen() instanceof SettingsScreen);
		// Settings is left with the Back key, covering the other path of backToMenu.
		backToMenu(null);
		h.click("creditsbutton");
		assertTrue(h.game.getScreen() instanceof CreditsScreen);
	}

	@Test
	public void levelSelectLocksAndStylesFromSavedProgress() {
		// Progress saved beforehand: levels 1 to 3 done with 3, 1 and 2 stars, and level 4 next to
		// play.
		h.run(() -> {
			SPFileStore save = new SPFileStore();
			save.updateNextLevel(4);
			save.updateStars(1, 3);
			save.updateStars(2, 1);
			save.updateStars(3, 2);
		});
		h.click("Play!");
		h.frames(1);
		// Expected style for levels 1 to 4 in order; level 4, open but not yet played, has the
		// plain level style.
		String[] styles = { "level3star", "level1star", "level2star", "level" };
		for (int level = 1; level <= 4; level++) {
			TextButton b = h.button("" + level);
			assertNotNull("level " + level + " open", b);
			assertTrue(b.getStyle() == h.game.getUiManager().getUI().get(styles[level - 1], TextButton.TextButtonStyle.class));
			// An open level carries one listener beyond the button's own.
			assertEquals(1, b.getListeners().size - 1);
		}
		int locked = 0;
		for (TextButton b : h.buttons()) {
			if (b.getStyle() == h.game.getUiManager().getUI().get("levellockedbutton", TextButton.TextButtonStyle.class)) {
				locked++;
				// Only the button's own listener: touching a locked level does nothing
				assertEquals(1, b.getListeners().size);
			}
		}
		// With 4 levels open, the 11 locked ones make 15 in all; a locked button shows no number,
		// so none answers to 5.
		assertEquals(11, locked);
		assertNull(h.button("5"));
		backToMenu(null);
	}

	@Test
	public void settingsShowFlipAndKeepTheSwitches() {
		h.run(() -> {
			SPFileStore save = new SPFileStore();
			// Read once to store the default of on, then flipped, so the screen should open with
			// sound off.
			save.getSoundState();
			save.changeSoundState();
		});
		h.click("settingsbutton");
		h.frames(1);
		// Music is on by default; sound was switched off before
		assertNotNull(h.button("musiconbutton"));
		assertNull(h.button("musicoffbutton"));
		assertNotNull(h.button("soundoffbutton"));
		assertNull(h.button("soundonbutton"));
		// Clicking a switch replaces it with the opposite button and saves the new state at once,
		// as the fresh stores below confirm.
		h.click("musiconbutton");
		h.click("soundoffbutton");
		assertNotNull(h.button("musicoffbutton"));
		assertNotNull(h.button("soundonbutton"));
		assertFalse(h.call(() -> new SPFileStore().getMusicState()));
		assertTrue(h.call(() -> new SPFileStore().getSoundState()));
		backToMenu("backbutton");
		// Reopening the screen shows the switched states, built from the saved values.
		h.click("settingsbutton");
		assertNotNull(h.button("musicoffbutton"));
		assertNotNull(h.button("soundonbutton"));
	}

	@Test
	public void creditsShowAndGoBack() {
		h.click("creditsbutton");
		h.frames(1);
		assertTrue(h.labels().size >= 6);
		backToMenu("backbutton");
	}

	@Test
	public void exitButtonEndsTheApplication() throws InterruptedException {
		h.frames(1);
		h.click("exitbutton");
		// Waits up to 10 seconds for the harness to signal that the application ended.
		assertTrue(h.ended.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void backKeyOnTheMenuEndsTheApplication() throws InterruptedException {
		h.frames(1);
		// On the main menu, Back quits rather than navigating anywhere.
		h.pressKey(Input.Keys.BACK);
		assertTrue(h.ended.await(10, TimeUnit.SECONDS));
	}
}
