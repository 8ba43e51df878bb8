// Stand-in for the Play Games services, which are not served here. It keeps the unlocked
// achievement ids and the best score per leaderboard in memory, and its intents name the screen
// they stand for.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Games {

    public static final String API = "games";

    public static final class Leaderboards {
        public static final Map<String, Long> BEST_SCORES = new HashMap<String, Long>();

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                    .putExtra("leaderboard_id", leaderboardId);
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            final Long best = BEST_SCORES.get(leaderboardId);
            // Higher always wins; real leaderboards may rank lower scores better.
            if (best == null || score > best) {
                BEST_SCORES.put(leaderboardId, score);
            }
        }
    }

    public static final class Achievements {
        public static final Set<String> UNLOCKED = new LinkedHashSet<String>();

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }

        /**
         * Client ignored: every client shares one unlocked set.
         */
        public static void unlock(GoogleApiClient client, String achievementId) {
            UNLOCKED.add(achievementId);
        }
    }
}
