/*
 * Stand-in for the Play Games entry point (no registry serves Play services here): its
 * leaderboards are an in-memory service for the one local player.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
    /**
     * Scores live in this one static object for the process, not on a server.
     */
    public static final Leaderboards Leaderboards = new Leaderboards();

    private Games() {
    }
}
