/*
 * Checks SPFileStore against the libGDX Preferences it saves into: defaults written on first read,
 * the next-level cap, the crash counter and the music and sound switches. A headless application
 * supplies Gdx.app for the whole class, and each test reopens and empties the same preferences
 * before it starts, then reads values back either directly or through a fresh SPFileStore.
 */
package co.dorneto.games.superpilot.da;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SPFileStoreTest {
	private static HeadlessApplication app;
	private Preferences prefs;

	@BeforeClass
	public static void startGdx() {
		// Started once for the class, since Gdx.app.getPreferences needs a running application;
		// the empty adapter does nothing per frame.
		app = new HeadlessApplication(new ApplicationAdapter() {
		});
	}

	@AfterClass
	public static void stopGdx() {
		app.exit();
	}

	@Before
	public void clearPrefs() {
		prefs = Gdx.app.getPreferences(SPFileStore.SP_FILESTORE);
		// Preferences outlive the store objects, so without clearing and flushing, each test would
		// see what the one before saved.
		prefs.clear();
		prefs.flush();
	}

	@Test
	public void firstReadsGiveDefaultsAndStoreThem() {
		SPFileStore save = new SPFileStore();
		assertEquals(1, save.getNextLevel().intValue());
		assertEquals(0, save.getStars(3).intValue());
		assertEquals(0L, save.getHighScoreBA().longValue());
		assertTrue(save.getMusicState());
		assertTrue(save.getSoundState());
		// Reading the default also saved it, as the raw preferences now show.
		assertEquals(1, prefs.getInteger(SPFileStore.FS_NEXTLEVEL));
		assertTrue(prefs.contains(SPFileStore.SP_MUSICSTATE));
	}

	@Test
	public void nextLevelNeverPassesMaxLevel() {
		SPFileStore save = new SPFileStore();
		save.updateNextLevel(SPFileStore.MAXLEVEL);
		save.updateNextLevel(SPFileStore.MAXLEVEL + 1);
		assertEquals(SPFileStore.MAXLEVEL, save.getNextLevel().intValue());
	}

	@Test
	public void crashesAreCounted() {
		SPFileStore save = new SPFileStore();
		save.updateCrashCount();
		save.updateCrashCount();
		assertEquals(2, prefs.getInteger(SPFileStore.SP_CRASHCOUNT));
	}

	@Test
	public void musicAndSoundSwitchesFlipTheSavedState() {
		SPFileStore save = new SPFileStore();
		assertTrue(save.getMusicState());
		save.changeMusicState();
		// A fresh store already sees the flip, so changeMusicState saves at once.
		assertFalse(new SPFileStore().getMusicState());
		assertTrue(new SPFileStore().getSoundState());
		save.changeSoundState();
		save.changeMusicState();
		assertFalse(save.getSoundState());
		assertTrue(save.getMusicState());
	}
}
