/*
 * Declares the platform services the game calls for Play Games sign-in, score submission,
 * leaderboard screens and score loading for the BA and DP leaderboards. The void load methods
 * return nothing, so callers poll the availability flags and then read the value getters.
 */
package co.dorneto.games.superpilot;

import co.dorneto.games.superpilot.bo.TopScore;

import com.badlogic.gdx.utils.Array;

public interface ActionResolver {
    boolean isSignedIn();

    void signIn();

    void signOut();

    void submitScoreBA(long score);

    void submitScoreDP(long score);

    void getLeaderboardBA();

    void getLeaderboardDP();

    void getTopScoresBA();

    void getTopScoresDP();

    void getAllLeaderboards();

    Array<TopScore> getTopScoreValuesBA();

    boolean isBATopScoresAvailable();

    Array<TopScore> getTopScoreValuesDP();

    boolean isDPTopScoresAvailable();

    void getTopScoreBA();

    void getTopScoreDP();

    boolean isTopScoreBAAvailable();

    boolean isTopScoreDPAvailable();

    long getTopScoreValueBA();

    long getTopScoreValueDP();
}
