/*
 * Persistent game settings kept in one libGDX Preferences store. These cover the next level to
 * unlock, stars per level, four high scores, a crash counter, and music and sound switches. Most
 * getters write and flush a default the first time a key is read, so the key exists from then on.
 * Every update flushes at once.
 */
package co.dorneto.games.superpilot.da;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class SPFileStore {
	public static String FS_SCORE = "stars";
	public static String FS_NEXTLEVEL = "nextLevel";
	public static String SP_FILESTORE = "SuperPolicePrefs";
	public static String SP_CRASHCOUNT = "Crashes";
	public static String SP_MUSICSTATE = "music";
	public static String SP_SOUNDSTATE = "sound";
	public static String FS_HIGHSCORE_BA = "highscoreBA";
	public static String FS_HIGHSCORE_DA = "highscoreDA";
	public static String FS_HIGHSCORE_PBA = "publicHighscoreBA";
	public static String FS_HIGHSCORE_PDA = "publicHighscoreDA";
	private Preferences prefs;
	public static int MAXLEVEL = 15;

	/**
	 * Gdx.app must already exist, so this constructor can only run after the libGDX application
	 * has started.
	 */
	public SPFileStore() {
		prefs = Gdx.app.getPreferences(SP_FILESTORE);
	}
	public Integer getNextLevel() {
		if (!prefs.contains(FS_NEXTLEVEL)) {
			prefs.putInteger(FS_NEXTLEVEL, 1);
			prefs.flush();
		}
		return prefs.getInteger(FS_NEXTLEVEL);

	}
	public Long getHighScoreBA() {
		if (!prefs.contains(FS_HIGHSCORE_BA)) {
			prefs.putLong(FS_HIGHSCORE_BA, 0l);
			prefs.flush();
		}
		return prefs.getLong(FS_HIGHSCORE_BA);

	}
	/**
	 * The score is stored without any comparison, so the caller decides whether it beats the old
	 * value. A null Long throws on unboxing.
	 */
	public void updateHighScoreBA(Long score) {
		prefs.putLong(FS_HIGHSCORE_BA, score);
		prefs.flush();
	}
	public Long getHighScoreDA() {
		if (!prefs.contains(FS_HIGHSCORE_DA)) {
			prefs.putLong(FS_HIGHSCORE_DA, 0l);
			prefs.flush();
		}
		return prefs.getLong(FS_HIGHSCORE_DA);

	}
	public void updateHighScoreDA(Long score) {
		prefs.putLong(FS_HIGHSCORE_DA, score);
		prefs.flush();
	}
	public Long getHighScorePDA() {
		if (!prefs.contains(FS_HIGHSCORE_PDA)) {
			prefs.putLong(FS_HIGHSCORE_PDA, 0l);
			prefs.flush();
		}
		return prefs.getLong(FS_HIGHSCORE_PDA);

	}
	public void updateHighScorePDA(Long score) {
		prefs.putLong(FS_HIGHSCORE_PDA, score);
		prefs.flush();
	}
	public Long getHighScorePBA() {
		if (!prefs.contains(FS_HIGHSCORE_PBA)) {
			prefs.putLong(FS_HIGHSCORE_PBA, 0l);
			prefs.flush();
		}
		return prefs.getLong(FS_HIGHSCORE_PBA);

	}
	public void updateHighScorePBA(Long score) {
		prefs.putLong(FS_HIGHSCORE_PBA, score);
		prefs.flush();
	}
	/**
	 * The key is the level number as text, for example "3" for level 3. No default is written, so
	 * a level never stored reads as 0.
	 */
	public Integer getStars(int levelNumber) {
		return prefs.getInteger(""+levelNumber);

	}
	public void updateStars(int levelNumber,int noOfStars) {
		prefs.putInteger(""+levelNumber, noOfStars);
		prefs.flush();
	}
	public void updateNextLevel(Integer levelNumber) {
		// Only levels up to MAXLEVEL (15) are stored. A request for 16 keeps 15, and the flush
		// still runs.
		if (levelNumber <= MAXLEVEL) {
			prefs.putInteger(FS_NEXTLEVEL, levelNumber);
		}
		prefs.flush();
	}
	public void updateCrashCount() {
		// A missing key reads as 0, so the first crash stores 1.
		int crashes = prefs.getInteger(SP_CRASHCOUNT);
		prefs.putInteger(SP_CRASHCOUNT, crashes+1);
		prefs.flush();
	}
	
	public boolean getMusicState() {
		if (!prefs.contains(SP_MUSICSTATE)) {
			prefs.putBoolean(SP_MUSICSTATE, true);
			prefs.flush();
		}
		return prefs.getBoolean(SP_MUSICSTATE);

	}
	public boolean getSoundState() {
		if (!prefs.contains(SP_SOUNDSTATE)) {
			prefs.putBoolean(SP_SOUNDSTATE, true);
			prefs.flush();
		}
		return prefs.getBoolean(SP_SOUNDSTATE);

	}
	public void changeMusicState() {
		// With no stored value, getBoolean returns false, so toggling before getMusicState has
		// ever run stores true. getMusicState would also default to true, so music stays on.
		prefs.putBoolean(SP_MUSICSTATE, !prefs.getBoolean(SP_MUSICSTATE));
		prefs.flush();

	}
	public void changeSoundState() {
		// This works like the music toggle. Toggling before any getSoundState call leaves sound
		// on.
		prefs.putBoolean(SP_SOUNDSTATE, !prefs.getBoolean(SP_SOUNDSTATE));
		prefs.flush();
	}


	}
