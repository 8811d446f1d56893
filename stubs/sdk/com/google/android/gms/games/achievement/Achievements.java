// Stand-in for Google Play services (com.google.android.gms.games.achievement.Achievements): keeps the stand-in
// player's achievements as the code unlocks, increments and reveals them.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

import static com.google.android.gms.games.GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Achievements {
    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    public interface UpdateAchievementResult extends Result {}

    private final Set<String> mUnlocked = new HashSet<String>();
    private final Set<String> mRevealed = new HashSet<String>();
    private final Map<String, Integer> mSteps = new HashMap<String, Integer>();

    public Achievements() {}

    /**
     * Here increment, unlock and reveal each return a PendingResult, while the library's methods
     * of these names return nothing and only their Immediate variants give a result. This stub
     * also accepts any id without the library's check that the achievement is incremental.
     */
    public synchronized PendingResult<UpdateAchievementResult> increment(GoogleApiClient client, String id, int steps) {
        GoogleApiClient.check(client, Games.API);
        if (mUnlocked.contains(id)) return result(STATUS_ACHIEVEMENT_UNLOCKED);
        Integer done = mSteps.get(id);
        // Steps only add up and never unlock the achievement in this stub, unlike the service,
        // which unlocks an incremental achievement once its steps reach the total.
        mSteps.put(id, (done == null ? 0 : done) + steps);
        return result(0);
    }

    public synchronized PendingResult<UpdateAchievementResult> unlock(GoogleApiClient client, String id) {
        GoogleApiClient.check(client, Games.API);
        return result(mUnlocked.add(id) ? 0 : STATUS_ACHIEVEMENT_UNLOCKED);
    }

    public synchronized PendingResult<UpdateAchievementResult> reveal(GoogleApiClient client, String id) {
        GoogleApiClient.check(client, Games.API);
        mRevealed.add(id);
        return result(0);
    }

    /** The achievements screen, listing the unlocked ones and the steps made. */
    public synchronized Intent getAchievementsIntent(GoogleApiClient client) {
        GoogleApiClient.check(client, Games.API);
        return new Intent(ACTION_SHOW).putExtra("unlocked", mUnlocked.toArray(new String[0])).putExtra("steps", mSteps.toString());
    }

    /** Resets every achievement (the management endpoint's job); returns the ids that had progress. */
    public synchronized Set<String> resetAll() {
        Set<String> ids = new HashSet<String>(mUnlocked);
        ids.addAll(mSteps.keySet());
        ids.addAll(mRevealed);
        mUnlocked.clear();
        mSteps.clear();
        mRevealed.clear();
        return ids;
    }

    /** Resets one achievement (the management endpoint's single reset); returns its id if it had progress. */
    public synchronized Set<String> reset(String id) {
        Set<String> ids = new HashSet<String>();
        if (mUnlocked.remove(id) | mSteps.remove(id) != null | mRevealed.remove(id)) ids.add(id);
        return ids;
    }

    private static PendingResult<UpdateAchievementResult> result(int code) {
        final Status status = new Status(code);
        return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}
