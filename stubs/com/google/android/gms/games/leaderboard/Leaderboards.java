/*
 * Stand-in for Play Games' leaderboards (no registry serves Play services here): an in-memory
 * service for the one local player. Each leaderboard id keeps the best score submitted while the
 * player was signed in; loads answer from those scores alone.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    private static final String PLAYER_NAME = "You";

    private final Map<String, Long> bestScores = new HashMap<>();

    public interface LoadScoresResult {
        LeaderboardScoreBuffer getScores();
    }

    public interface LoadPlayerScoreResult {
        Status getStatus();

        LeaderboardScore getScore();
    }

    /**
     * Always keeps the higher score, whereas Play Games leaderboards can also be set so that lower
     * scores rank better.
     */
    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (client.isConnected()) {
            bestScores.merge(leaderboardId, score, Math::max);
        }
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_ALL_LEADERBOARDS);
    }

    /**
     * Returns at most the player's own entry, ranked 1, and ignores timeSpan and collection,
     * unlike Play Games, which returns up to maxResults entries from all players around the
     * player's rank.
     */
    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId,
            int timeSpan, int collection, int maxResults) {
        List<LeaderboardScore> scores = new ArrayList<>();
        LeaderboardScore own = playerScore(client, leaderboardId);
        if (own != null && maxResults > 0) {
            scores.add(own);
        }
        final LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(scores);
        return new PendingResult<LoadScoresResult>(() -> buffer);
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int timeSpan, int collection) {
        final Status status = new Status(client.isConnected());
        final LeaderboardScore score = playerScore(client, leaderboardId);
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public LeaderboardScore getScore() {
                return score;
            }
        });
    }

    /** The signed-in player's entry, rank 1 as the only player; null when signed out or nothing was submitted. */
    private synchronized LeaderboardScore playerScore(GoogleApiClient client, String leaderboardId) {
        Long best = bestScores.get(leaderboardId);
        return client.isConnected() && best != null ? new LeaderboardScore(1, PLAYER_NAME, best) : null;
    }
}
