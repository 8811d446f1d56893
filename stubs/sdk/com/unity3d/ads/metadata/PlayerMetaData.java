// Stand-in for Unity Ads' PlayerMetaData: commit() makes the server id the one that the next rewarded show carries.
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData {
    /** The server id last committed. */
    public static String serverId;

    private String pending;

    public PlayerMetaData(Context context) {}

    public void setServerId(String serverId) {
        pending = serverId;
    }

    public void commit() {
        serverId = pending;
    }
}
