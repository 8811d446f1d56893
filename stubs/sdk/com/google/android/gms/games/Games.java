// Stand-in for Google Play services (com.google.android.gms.games.Games): the Games API of the stand-in sign-in
// service, under the public and the obfuscated names the callers use.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.UUID;

public final class Games {
    public static final Api<GamesOptions> API = new Api<GamesOptions>("Games.API");
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();
    /** The players API. */
    public static final Players m = new Players();

    private Games() {}

    public static final class GamesOptions {
        final boolean mShowConnectingPopup;

        GamesOptions(boolean showConnectingPopup) {
            mShowConnectingPopup = showConnectingPopup;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private boolean mShowConnectingPopup = true;

            /** setShowConnectingPopup. */
            public Builder a(boolean show) {
                mShowConnectingPopup = show;
                return this;
            }

            /** build. */
            public GamesOptions a() {
                return new GamesOptions(mShowConnectingPopup);
            }
        }
    }

    public interface GetServerAuthCodeResult extends Result {
        /** The one-time code, or null when the call failed. */
        String a();
    }

    /** A one-time code for the game's server; an empty server client id gets no code. */
    public static PendingResult<GetServerAuthCodeResult> getGamesServerAuthCode(GoogleApiClient client, String serverClientId) {
        GoogleApiClient.check(client, API);
        final String code = serverClientId == null || serverClientId.isEmpty() ? null : "code-" + UUID.randomUUID();
        final Status status = new Status(code == null ? 10 : 0);
        return new PendingResult<GetServerAuthCodeResult>(new GetServerAuthCodeResult() {
            @Override
            public String a() {
                return code;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    public static String getCurrentAccountName(GoogleApiClient client) {
        GoogleApiClient.check(client, API);
        return GoogleApiClient.sChosenAccount;
    }

    /** Signs the account out of the stand-in service; the next connect needs the sign-in screen again. */
    public static PendingResult<Status> signOut(GoogleApiClient client) {
        GoogleApiClient.check(client, API);
        GoogleApiClient.sChosenAccount = null;
        return new PendingResult<Status>(new Status(0));
    }
}
