/*
 * Stand-in for Play Games' leaderboard variants (no registry serves Play services here). The
 * in-memory leaderboards keep one all-time public variant, so these only name it.
 */
package com.google.android.gms.games.leaderboard;

/**
 * Only the all-time and public constants; the real class also names daily and weekly spans.
 */
public final class LeaderboardVariant {
    public static final int TIME_SPAN_ALL_TIME = 2;
    public static final int COLLECTION_PUBLIC = 0;

    private LeaderboardVariant() {
    }
}
