/*
 * Stand-in for Google Play Games (not served here): the leaderboards screen's intent and score
 * submission. Each call leaves a log line (tag PlayGames).
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    private Games() {
    }

    public static final class Leaderboards {
        private Leaderboards() {
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            Log.i("PlayGames", "leaderboards opened");
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Log.i("PlayGames", "score " + score + " submitted to " + leaderboardId);
        }
    }
}
