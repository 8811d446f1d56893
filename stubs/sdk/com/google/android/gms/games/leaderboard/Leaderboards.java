// Stand-in for Google Play services (com.google.android.gms.games.leaderboard.Leaderboards): keeps the stand-in
// player's best score per leaderboard as the code submits them.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";

    /**
     * Carries only a status in this stub, while the library's result also gives the submitted
     * score's data.
     */
    public interface SubmitScoreResult extends Result {}

    private final Map<String, Long> mBest = new HashMap<String, Long>();

    public Leaderboards() {}

    public synchronized PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String id, long score) {
        GoogleApiClient.check(client, Games.API);
        Long best = mBest.get(id);
        // Always keeps the larger score, while the service ranks by each leaderboard's own order,
        // which can put smaller scores first.
        if (best == null || score > best) mBest.put(id, score);
        final Status status = new Status(0);
        return new PendingResult<SubmitScoreResult>(new SubmitScoreResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    /** One leaderboard's screen, with the player's best score on it. */
    public synchronized Intent getLeaderboardIntent(GoogleApiClient client, String id) {
        GoogleApiClient.check(client, Games.API);
        Long best = mBest.get(id);
        return new Intent(ACTION_SHOW).putExtra("leaderboard", id).putExtra("best", best == null ? -1L : best);
    }

    public synchronized Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        GoogleApiClient.check(client, Games.API);
        return new Intent(ACTION_SHOW).putExtra("best", mBest.toString());
    }

}
