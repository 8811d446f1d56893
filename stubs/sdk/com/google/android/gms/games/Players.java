// Stand-in for Google Play services (the players API that Games.m holds, under its obfuscated names).
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
    private static final Player PLAYER = new Player("player-local-1", "Local Player", "content://com.google.android.gms.games/images/player-local-1");

    Players() {}

    /** The current player's id. */
    public String a(GoogleApiClient client) {
        return b(client).id();
    }

    /** The current player. */
    public Player b(GoogleApiClient client) {
        GoogleApiClient.check(client, Games.API);
        return PLAYER;
    }
}
