/*
 * Stand-in for Play Games' buffer of loaded leaderboard entries (no registry serves Play services
 * here).
 */
package com.google.android.gms.games.leaderboard;

import java.util.Iterator;
import java.util.List;

/**
 * Only iteration here; the real buffer also offers getCount and get by index.
 */
public class LeaderboardScoreBuffer implements Iterable<LeaderboardScore> {
    private final List<LeaderboardScore> scores;

    LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
        this.scores = scores;
    }

    @Override
    public Iterator<LeaderboardScore> iterator() {
        return scores.iterator();
    }

    /** Lets go of the loaded entries: the buffer is empty afterwards. */
    public void release() {
        scores.clear();
    }
}
