/*
 * Stand-in for a Play Games leaderboard entry (no registry serves Play services here).
 */
package com.google.android.gms.games.leaderboard;

/**
 * A plain class here; the real one is an interface with more getters, such as display rank.
 */
public class LeaderboardScore {
    private final long rank;
    private final String displayName;
    private final long rawScore;

    LeaderboardScore(long rank, String displayName, long rawScore) {
        this.rank = rank;
        this.displayName = displayName;
        this.rawScore = rawScore;
    }

    public long getRank() {
        return rank;
    }

    public String getScoreHolderDisplayName() {
        return displayName;
    }

    public long getRawScore() {
        return rawScore;
    }
}
