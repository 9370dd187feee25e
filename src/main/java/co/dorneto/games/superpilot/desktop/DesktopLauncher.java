/*
 * Starts the game on the desktop: main builds a 1280x720 window titled SuperPilot and hands
 * SuperPilotController a new launcher as its ActionResolver together with the DESK constant. The
 * overrides keep no state. Every sign-in, submit and leaderboard call returns at once, each
 * availability check reports false, the score lists come back null and the single best values come
 * back -1. So a caller that reads a value without checking availability first gets null or -1
 * rather than a score.
 */
package co.dorneto.games.superpilot.desktop;

import co.dorneto.games.superpilot.ActionResolver;
import co.dorneto.games.superpilot.SuperPilotController;
import co.dorneto.games.superpilot.bo.TopScore;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.utils.Array;

/**
 * Desktop host for the game. The desktop has no Play Games, so the launcher is its own
 * ActionResolver: never signed in, no scores available, and every other call does nothing.
 */
public class DesktopLauncher implements ActionResolver {

    /**
     * The window size and title are set on the configuration before the application is created,
     * because the application reads the configuration when it opens its window.
     */
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("SuperPilot");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(new SuperPilotController(new DesktopLauncher(), SuperPilotController.DESK), config);
    }

    @Override
    public boolean isSignedIn() {
        return false;
    }

    @Override
    public void signIn() {
    }

    @Override
    public void signOut() {
    }

    @Override
    public void submitScoreBA(long score) {
    }

    @Override
    public void submitScoreDP(long score) {
    }

    @Override
    public void getLeaderboardBA() {
    }

    @Override
    public void getLeaderboardDP() {
    }

    @Override
    public void getTopScoresBA() {
    }

    @Override
    public void getTopScoresDP() {
    }

    @Override
    public void getAllLeaderboards() {
    }

    /**
     * Null rather than an empty Array, which fits isBATopScoresAvailable always reporting false
     * here; a caller that iterates without that check gets a NullPointerException.
     */
    @Override
    public Array<TopScore> getTopScoreValuesBA() {
        return null;
    }

    @Override
    public boolean isBATopScoresAvailable() {
        return false;
    }

    @Override
    public Array<TopScore> getTopScoreValuesDP() {
        return null;
    }

    @Override
    public boolean isDPTopScoresAvailable() {
        return false;
    }

    @Override
    public void getTopScoreBA() {
    }

    @Override
    public void getTopScoreDP() {
    }

    @Override
    public boolean isTopScoreBAAvailable() {
        return false;
    }

    @Override
    public boolean isTopScoreDPAvailable() {
        return false;
    }

    /**
     * -1 is the only value these two getters return, and isTopScoreBAAvailable and
     * isTopScoreDPAvailable both report false alongside it.
     */
    @Override
    public long getTopScoreValueBA() {
        return -1;
    }

    @Override
    public long getTopScoreValueDP() {
        return -1;
    }
}
