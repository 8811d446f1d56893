// Stand-in for Google Play services (com.google.android.gms.games.Player): the stand-in account's player, under the
// obfuscated names the callers use.
package com.google.android.gms.games;

public class Player {
    private final String mId;
    private final String mName;
    private final String mIconUrl;

    Player(String id, String name, String iconUrl) {
        mId = id;
        mName = name;
        mIconUrl = iconUrl;
    }

    String id() {
        return mId;
    }

    /** The display name. */
    public String c() {
        return mName;
    }

    /** Whether the player has an icon image. */
    public boolean g() {
        return mIconUrl != null;
    }

    public String getIconImageUrl() {
        return mIconUrl;
    }
}
